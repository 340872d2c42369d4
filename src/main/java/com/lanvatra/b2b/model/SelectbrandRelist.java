/*
 * Holds the SelectbrandData list that a Selectbrand carries as its data.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectbrandRelist implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = 781582373856396544L;

    /**
     * Declared as ArrayList rather than List, so setRelist accepts only an ArrayList or a subclass
     * of it.
     */
    private ArrayList<SelectbrandData> relist;

    /**
     * Returns the stored list itself, so adding or removing through it changes this object's
     * contents.
     */
    public ArrayList<SelectbrandData> getRelist() {
        return relist;
    }

    public void setRelist(ArrayList<SelectbrandData> relist) {
        this.relist = relist;
    }

    @Override
    public String toString() {
        return "SelectbrandRelist{" +
                "relist=" + relist +
                '}';
    }
}
