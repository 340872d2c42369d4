/*
 * Holds the list of SearchhotData that a Searchhot carries in its data field.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

public class SearchhotRelist implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = 5493531365754482677L;

    /**
     * Typed as the List interface, so any implementation is accepted; whether it serializes
     * depends on the runtime list class.
     */
    private List<SearchhotData> relist;

    public List<SearchhotData> getRelist() {
        return relist;
    }

    public void setRelist(List<SearchhotData> relist) {
        this.relist = relist;
    }

    @Override
    public String toString() {
        return "SearchhotRelist{" +
                "relist=" + relist +
                '}';
    }
}
