/*
 * Wraps a response of code, versioncode and a SelectmodelsRelist; the SelectmodelsData entries are
 * reached through getData().getRelist(), and either step returns null if never set.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

public class Selectmodels implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = 1289372049948819806L;

    private String code;

    private String versioncode;

    /**
     * Serialized together with this object, so every SelectmodelsData reached through it is
     * written too.
     */
    private SelectmodelsRelist data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SelectmodelsRelist getData() {
        return data;
    }

    public void setData(SelectmodelsRelist data) {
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
        return "Selectmodels{" +
                "code='" + code + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", data=" + data +
                '}';
    }
}
