/*
 * Describes one car make of a cached models set: a numeric id plus the brand's name and logo
 * address, Serializable so the set can be stored whole.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One car make of the cached models set.
 */
public class ModelsItem implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 2332535748672074103L;

    /**
     * Unlike the String ids of the other models, this id is an int and reads 0 when never set.
     */
    private int id;
    private String brandName;
    private String logoUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
