/*
 * Groups brand items under one firstLetter and exposes them as a flat sequence: slot 0 is the
 * letter, then each item in list order.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * drawer品牌模型
 */
public class DrawerBrandDatas implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 461633395848676654L;
    private List<DrawerBrandItem> data;
    private String firstLetter;

    public List<DrawerBrandItem> getData() {
        return data;
    }

    public void setData(List<DrawerBrandItem> data) {
        this.data = data;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * Slot p > 0 maps to data.get(p - 1), so with three items slot 2 returns data.get(1). Callers
     * must check whether a String or a DrawerBrandItem came back.
     */
    public Object getItem(int pPosition) {
        return pPosition == 0 ? getFirstLetter() : data.get(pPosition - 1);
    }

    /**
     * Counts the letter slot too, so three items give 4. A null data list throws
     * NullPointerException here.
     */
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public String toString() {
        return "DrawerBrandDatas{" +
                "data=" + data +
                ", firstLetter='" + firstLetter + '\'' +
                '}';
    }
}
