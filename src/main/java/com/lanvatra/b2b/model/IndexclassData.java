/*
 * A serializable bean for one home category, holding its id, name and picture, plus a list of
 * child categories.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One home category, with its child categories.
 */
public class IndexclassData implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 909340640709284856L;

    private String gcId;
    private String name;
    private String gcPic;
    /**
     * The child list stays null until it is set, so callers must allow for a category with no list
     * at all.
     */
    private ArrayList<IndexclassDataChild> childList;

    public String getGcId() {
        return gcId;
    }

    public void setGcId(String gcId) {
        this.gcId = gcId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGcPic() {
        return gcPic;
    }

    public void setGcPic(String gcPic) {
        this.gcPic = gcPic;
    }

    public ArrayList<IndexclassDataChild> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<IndexclassDataChild> childList) {
        this.childList = childList;
    }
}
