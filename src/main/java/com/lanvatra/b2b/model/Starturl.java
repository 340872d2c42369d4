/*
 * Wraps a response of code, versioncode and a StarturlRelist; the StarturlData entries are reached
 * through getData().getRelist(), and both return null until set.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

public class Starturl implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = -3288160456306233585L;

    private String code;

    private String versioncode;

    /**
     * Serializing this object writes the nested relist and its StarturlData entries as well, so
     * all must be serializable.
     */
    private StarturlRelist data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public StarturlRelist getData() {
        return data;
    }

    public void setData(StarturlRelist data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Starturl{" +
                "code='" + code + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", data=" + data +
                '}';
    }
}
