/*
 * Same shape as Indexclass: code and versioncode strings beside a payload, here an IndeximgRelist
 * whose relist holds the IndeximgData entries, reached by getData().getRelist(). Nothing is
 * validated, and toString nests the payload's output.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * Banner图片
 *
 */
public class Indeximg implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -7046409698426487489L;
    private String code;
    private String versioncode;
    /**
     * Null until set. While it is unset, walking to the list through getData() throws
     * NullPointerException.
     */
    private IndeximgRelist data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public IndeximgRelist getData() {
        return data;
    }

    public void setData(IndeximgRelist data) {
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
        return "Indeximg{" +
                "code='" + code + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", data=" + data +
                '}';
    }
}
