/*
 * Describes one category node: its picture, id, id path and name, plus a child list of
 * DrawerTypesChild entries. Setters store references as given. Unlike the neighbouring models it
 * defines no toString, so printing it gives only the default class name and hash.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 品类
 *
 */
public class DrawerTypesItem implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -4821317430149627606L;

    private String gcpic;
    /**
     * Declared as the concrete ArrayList rather than List, so setChildList accepts only an
     * ArrayList and callers get that type back.
     */
    private ArrayList<DrawerTypesChild> childList;
    private String gcId;
    private String gcIdpath;
    private String gcName;

    public String getGcpic() {
        return gcpic;
    }

    public void setGcpic(String gcpic) {
        this.gcpic = gcpic;
    }

    public ArrayList<DrawerTypesChild> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<DrawerTypesChild> childList) {
        this.childList = childList;
    }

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

    public String getGcName() {
        return gcName;
    }

    public void setGcName(String gcName) {
        this.gcName = gcName;
    }
}
