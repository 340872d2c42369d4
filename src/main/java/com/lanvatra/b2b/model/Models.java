/*
 * Groups code and versioncode strings with a List of ModelsDatas entries. Each entry holds the
 * model items under one firstLetter and exposes them as header and item slots through getItem and
 * getItemCount. Fields are stored as given, with no checks.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 汽车型号
 *
 */
public class Models implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 8185371599980631813L;

    private String code;
    private String versioncode;
    /**
     * Holds the list directly, not inside a relist wrapper as Indexclass does.
     */
    private List<ModelsDatas> modelsDatas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ModelsDatas> getModelsDatas() {
        return modelsDatas;
    }

    public void setModelsDatas(List<ModelsDatas> modelsDatas) {
        this.modelsDatas = modelsDatas;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    @Override
    public String toString() {
        return "Models{" +
                "code='" + code + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", modelsDatas=" + modelsDatas +
                '}';
    }
}
