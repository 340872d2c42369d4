/*
 * Holds one province for the region picker: its id, its name and the list of its cities; the
 * picker labels it through toString, which returns the name.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the region picker, with its cities.
 */
public class Province implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -3343494511720317944L;

    private String id;
    private String name;
    /**
     * The province's cities, null until set; a picker's second wheel is filled from lists like
     * this one.
     */
    private List<City> clist;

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

    public List<City> getClist() {
        return clist;
    }

    public void setClist(List<City> clist) {
        this.clist = clist;
    }

    /**
     * OptionsPickerView labels each wheel entry with String.valueOf(item), which reaches this
     * method through toString.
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
