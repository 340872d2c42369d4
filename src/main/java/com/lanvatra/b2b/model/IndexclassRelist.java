/*
 * Single-field holder for an ArrayList of IndexclassData, reached from Indexclass through
 * getData(). The getter returns the stored list itself, and because the type is the concrete
 * ArrayList, setRelist accepts nothing else.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexclassRelist implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -6261221446913387503L;

    private ArrayList<IndexclassData> relist;

    public ArrayList<IndexclassData> getRelist() {
        return relist;
    }

    public void setRelist(ArrayList<IndexclassData> relist) {
        this.relist = relist;
    }

    @Override
    public String toString() {
        return "IndexclassRelist{" +
                "relist=" + relist +
                '}';
    }
}
