/*
 * Serializable holder of a single hot search entry: one String with a getter and setter, null
 * until set.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One hot search word (held in brandId).
 */
public class SearchhotData implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -3957832340910279847L;

    private String brandId;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
}
