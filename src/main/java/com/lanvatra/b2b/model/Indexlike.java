/*
 * Same layout as Indexclass and Indeximg: code and versioncode strings plus an IndexlikeRelist
 * payload whose relist carries the IndexlikeData entries, reached as getData().getRelist(). Fields
 * are stored as given with no checks, and toString prints the payload through its own toString.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * 商品【好评 劲爆】
 *
 */
public class Indexlike implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -7380438044237267275L;
    private String code;
    private String versioncode;
    /**
     * Null until set, so callers must check it before going down to the list.
     */
    private IndexlikeRelist data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public IndexlikeRelist getData() {
        return data;
    }

    public void setData(IndexlikeRelist data) {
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
        return "Indexlike{" +
                "code='" + code + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", data=" + data +
                '}';
    }
}
