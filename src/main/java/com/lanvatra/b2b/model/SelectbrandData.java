/*
 * Describes one hot brand as three strings (id, name, picture) with plain getters and setters,
 * Serializable so a list of brands can be stored or passed whole.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One hot brand.
 */
public class SelectbrandData implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -885946318291543740L;

    private String brandId;
    private String brandName;
    /**
     * Picture address as text; nothing here loads or checks it.
     */
    private String brandPic;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandPic() {
        return brandPic;
    }

    public void setBrandPic(String brandPic) {
        this.brandPic = brandPic;
    }
}
