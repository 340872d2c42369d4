/*
 * Pairs an operTime string with a progressDesc string, each stored and returned unchanged.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

public class WuliuItem implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = -7376548526803642366L;

    /**
     * Kept as text; no time parsing happens, so its format is whatever the setter was given.
     */
    private String operTime;

    private String progressDesc;

    public String getOperTime() {
        return operTime;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }

    public String getProgressDesc() {
        return progressDesc;
    }

    public void setProgressDesc(String progressDesc) {
        this.progressDesc = progressDesc;
    }

    /**
     * Both fields print in single quotes, e.g. WuliuItem{operTime='null', progressDesc='null'} for
     * a fresh instance.
     */
    @Override
    public String toString() {
        return "WuliuItem{" +
                "operTime='" + operTime + '\'' +
                ", progressDesc='" + progressDesc + '\'' +
                '}';
    }
}
