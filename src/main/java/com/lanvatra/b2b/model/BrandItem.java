/*
 * A serializable bean for one brand, holding its numeric id, its name and its picture path.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One brand of the cached brand set.
 */
public class BrandItem implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -3625798665625069691L;

    /**
     * The id is an int, so a brand whose id was never set reads as 0.
     */
    private int brandId;
    private String brandName;
    private String brandPic;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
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
