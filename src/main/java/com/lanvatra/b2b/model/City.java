/*
 * A serializable picker entry for a city, holding its id, its name and its list of Country
 * entries.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * A city of the region picker, with its counties.
 */
public class City implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 2586417290448037535L;

    private String id;
    private String name;
    /**
     * alist holds the counties of this city and stays null until it is set.
     */
    private List<Country> alist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Country> getAlist() {
        return alist;
    }

    public void setAlist(List<Country> alist) {
        this.alist = alist;
    }

    /**
     * Returns the name unchanged, so a city with no name yields null here and from toString as
     * well.
     */
    public String getPickerViewText() {
        return name;
    }

    /** The picker shows this text. */
    @Override
    public String toString() {
        return getPickerViewText();
    }
}
