/*
 * Carries recode and remes strings alongside a List of KeyMatchItem entries. It holds the list
 * directly rather than through a separate wrapper as the Index models do. Each field is stored as
 * given and stays null until set.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 关键字匹配结果
 *
 */
public class KeyMatchObj implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = -5420904726195793624L;
    private String recode;
    private String remes;
    /**
     * May be null or empty independently of recode; nothing here ties the list's presence to the
     * code value.
     */
    private List<KeyMatchItem> relist;

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public List<KeyMatchItem> getRelist() {
        return relist;
    }

    public void setRelist(List<KeyMatchItem> relist) {
        this.relist = relist;
    }

    public String getRemes() {
        return remes;
    }

    public void setRemes(String remes) {
        this.remes = remes;
    }

    @Override
    public String toString() {
        return "KeyMatchObj{" +
                "recode='" + recode + '\'' +
                ", remes='" + remes + '\'' +
                ", relist=" + relist +
                '}';
    }
}
