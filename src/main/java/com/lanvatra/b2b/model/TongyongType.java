/*
 * Top node of a two-level tree: a TongyongType holds its own gcId, name, gcIdpath and gcPic, plus
 * a list of TongyongTypeChild entries. Those children carry the same three id and name fields but
 * no list of their own, so the tree stops there.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;

public class TongyongType implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = 8993413231208621638L;

    private String gcId;

    private String name;

    /**
     * Stored as given; nothing here builds it from gcId or checks it against the children's paths.
     */
    private String gcIdpath;

    /**
     * Null until set; the getter returns this same ArrayList, so edits through it change this
     * node's children.
     */
    private ArrayList<TongyongTypeChild> childList;

    private String gcPic;

    public ArrayList<TongyongTypeChild> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<TongyongTypeChild> childList) {
        this.childList = childList;
    }

    public String getGcPic() {
        return gcPic;
    }

    public void setGcPic(String gcPic) {
        this.gcPic = gcPic;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints childList first, then gcIdpath, gcId and name; gcPic does not appear in the output.
     */
    @Override
    public String toString() {
        return "TongyongType{" +
                "childList=" + childList +
                ", gcIdpath='" + gcIdpath + '\'' +
                ", gcId='" + gcId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
