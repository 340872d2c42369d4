/*
 * Holds one child category's id, name and id path as three Strings, each null until set. No check
 * ties gcIdpath to gcId, and toString prints all three quoted in declaration order. It shares the
 * gcId and gcIdpath field names with DrawerTypesItem but is a separate type, with no conversion
 * between the two.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

public class IndexclassDataChild implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 7202998265168460729L;

    private String gcId;
    private String name;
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

    @Override
    public String toString() {
        return "IndexclassDataChild{" +
                "gcId='" + gcId + '\'' +
                ", name='" + name + '\'' +
                ", gcIdpath='" + gcIdpath + '\'' +
                '}';
    }
}
