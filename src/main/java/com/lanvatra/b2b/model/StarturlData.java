/*
 * Serializable holder of one start-page picture address, null until set.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One start-page picture.
 */
public class StarturlData implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -3664512682085089874L;

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
