/*
 * Holds the list of StarturlData that a Starturl carries in its data field.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

public class StarturlRelist implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = 6178493133276199146L;

    /**
     * Typed as List, so any implementation is accepted; the getter returns that same object, not a
     * copy.
     */
    private List<StarturlData> relist;

    public List<StarturlData> getRelist() {
        return relist;
    }

    public void setRelist(List<StarturlData> relist) {
        this.relist = relist;
    }

    @Override
    public String toString() {
        return "StarturlRelist{" +
                "relist=" + relist +
                '}';
    }
}
