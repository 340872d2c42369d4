/*
 * Pairs two independent String lists, capa and year, with nothing tying their sizes or orders
 * together. Both stay null until set, and the getters return the stored lists themselves, so
 * changes a caller makes through them show up here.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 汽车型号 年份
 *
 */
public class DrawerCarsCondition implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -3105823800521825572L;
    private List<String> capa;
    private List<String> year;

    public List<String> getCapa() {
        return capa;
    }

    public void setCapa(List<String> capa) {
        this.capa = capa;
    }

    public List<String> getYear() {
        return year;
    }

    public void setYear(List<String> year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "DrawerCarsCondition{" +
                "capa=" + capa +
                ", year=" + year +
                '}';
    }
}
