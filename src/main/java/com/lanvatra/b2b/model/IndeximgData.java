/*
 * Holds one home banner as three strings with plain getters and setters, each null until set;
 * being Serializable, the object can be stored or passed whole.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One home banner: its picture and the advert page it opens.
 */
public class IndeximgData implements Serializable, NotObfuscateInterface {
    /**
     * Deserialization rejects a stream whose recorded version differs from this value, so change
     * it only when older saved copies should be refused.
     */
    private static final long serialVersionUID = -4389128761406080249L;

    private String advPic;
    private String advTitle;
    private String advUrl;

    public String getAdvPic() {
        return advPic;
    }

    public void setAdvPic(String advPic) {
        this.advPic = advPic;
    }

    public String getAdvTitle() {
        return advTitle;
    }

    public void setAdvTitle(String advTitle) {
        this.advTitle = advTitle;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }
}
