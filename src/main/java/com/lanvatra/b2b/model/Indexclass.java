/*
 * Puts a code and a versioncode string beside an IndexclassRelist payload, whose relist holds the
 * IndexclassData entries, so reaching an entry takes getData().getRelist(). toString nests the
 * payload's own toString.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * 首页分类
 *
 */
public class Indexclass implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 4109372997670375163L;

    private String code;
    private String versioncode;
    /**
     * Null until set. Reading getData().getRelist() throws NullPointerException while it is unset.
     */
    private IndexclassRelist data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public IndexclassRelist getData() {
        return data;
    }

    public void setData(IndexclassRelist data) {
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
        return "Indexclass{" +
                "code='" + code + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", data=" + data +
                '}';
    }
}
