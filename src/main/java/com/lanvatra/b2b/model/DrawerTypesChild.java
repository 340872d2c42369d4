/*
 * A serializable child category, holding its name and its id path string.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * A child category of DrawerTypesItem.
 */
public class DrawerTypesChild implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -1090135567097003711L;

    private String gcName;
    /**
     * The id path stays as one string here; nothing in this class splits it.
     */
    private String gcIdpath;

    public String getGcName() {
        return gcName;
    }

    public void setGcName(String gcName) {
        this.gcName = gcName;
    }

    public String getGcIdpath() {
        return gcIdpath;
    }

    public void setGcIdpath(String gcIdpath) {
        this.gcIdpath = gcIdpath;
    }
}
