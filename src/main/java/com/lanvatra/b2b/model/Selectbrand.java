/*
 * Wraps a response of code, versioncode and a SelectbrandRelist; the SelectbrandData entries are
 * reached through getData().getRelist(), and both steps return null until set.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

public class Selectbrand implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = 4147398465585311755L;

    private String code;

    private String versioncode;

    /**
     * Written out along with this object on serialization, so the relist and its SelectbrandData
     * entries must all be serializable.
     */
    private SelectbrandRelist data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SelectbrandRelist getData() {
        return data;
    }

    public void setData(SelectbrandRelist data) {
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
        return "Selectbrand{" +
                "code='" + code + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", data=" + data +
                '}';
    }
}
