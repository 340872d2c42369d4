/*
 * Wraps a response made of code, versioncode and a SearchhotRelist, whose relist holds
 * SearchhotData entries. Callers reach the entries through getData().getRelist(), and either step
 * returns null if it was never set.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * 热门搜索
 */
public class Searchhot implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = -7166576399318077431L;

    private String code;

    private String versioncode;

    /**
     * Serializing a Searchhot also writes this object and everything it reaches, so each of those
     * must be serializable or writing fails with NotSerializableException.
     */
    private SearchhotRelist data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SearchhotRelist getData() {
        return data;
    }

    public void setData(SearchhotRelist data) {
        this.data = data;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    @Override
    public String toString() {
        return "Searchhot{" +
                "code='" + code + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", data=" + data +
                '}';
    }
}
