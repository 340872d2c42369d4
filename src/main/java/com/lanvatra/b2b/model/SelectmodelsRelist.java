/*
 * Holds the SelectmodelsData list that a Selectmodels carries as its data.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectmodelsRelist implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = -299648073747401570L;

    /**
     * Declared as ArrayList, so setRelist takes only an ArrayList; the getter hands back the same
     * list object, not a copy.
     */
    private ArrayList<SelectmodelsData> relist;

    public ArrayList<SelectmodelsData> getRelist() {
        return relist;
    }

    public void setRelist(ArrayList<SelectmodelsData> relist) {
        this.relist = relist;
    }

    @Override
    public String toString() {
        return "SelectmodelsRelist{" +
                "relist=" + relist +
                '}';
    }
}
