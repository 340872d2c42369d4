/*
 * Child entry held in a TongyongType's childList. It has gcId, name and gcIdpath but no gcPic or
 * child list, so nesting ends at this level.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

public class TongyongTypeChild implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = -5893891528349966871L;

    private String gcId;

    private String name;

    /**
     * Stored as given; this class does not check it against the parent's gcId or gcIdpath.
     */
    private String gcIdpath;

    public String getGcId() {
        return gcId;
    }

    public void setGcId(String gcId) {
        this.gcId = gcId;
    }

    public String getGcIdpath() {
        return gcIdpath;
    }

    public void setGcIdpath(String gcIdpath) {
        this.gcIdpath = gcIdpath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * All three fields print quoted, with null shown as 'null'.
     */
    @Override
    public String toString() {
        return "TongyongTypeChild{" +
                "gcId='" + gcId + '\'' +
                ", gcIdpath='" + gcIdpath + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
