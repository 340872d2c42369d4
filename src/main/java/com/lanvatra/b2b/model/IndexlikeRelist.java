/*
 * One-field holder for the List of IndexlikeData read through Indexlike.getData(). The list is
 * stored and returned by reference, so edits made through the getter change this object, and
 * toString prints the elements' own text.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

public class IndexlikeRelist implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -598879467295181569L;
    private List<IndexlikeData> relist;

    public List<IndexlikeData> getRelist() {
        return relist;
    }

    public void setRelist(List<IndexlikeData> relist) {
        this.relist = relist;
    }

    @Override
    public String toString() {
        return "IndexlikeRelist{" +
                "relist=" + relist +
                '}';
    }
}
