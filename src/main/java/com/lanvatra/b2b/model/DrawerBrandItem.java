/*
 * Carries one brand's id, picture and name plus a mutable selection flag. Only the flag has a set
 * default, false; the three Strings stay null until set. toString prints all four fields.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * drawer品牌
 *
 */
public class DrawerBrandItem implements Serializable, NotObfuscateInterface {
    /**
     * Fixed stream version for Java serialization. Changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 8200514623973366941L;
    private String brandId;
    private String  brandPic;
    private String brandName;
    /**
     * Every new instance starts unselected. The flag then changes only through setSelect, and its
     * current value travels with the object when serialized.
     */
    private boolean isSelect=false;
    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBrandPic() {
        return brandPic;
    }

    public void setBrandPic(String brandPic) {
        this.brandPic = brandPic;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public String toString() {
        return "DrawerBrandItem{" +
                "brandId='" + brandId + '\'' +
                ", brandPic='" + brandPic + '\'' +
                ", brandName='" + brandName + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
