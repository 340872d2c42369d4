/*
 * A serializable picker entry for a county, holding its id and its name.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * A county of the region picker.
 */
public class Country implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -254780067919407928L;

    private String id;
    private String name;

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

    /**
     * Returns the name unchanged, so a county with no name gives null here and from toString.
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
