/*
 * A serializable bean for one goods row of a search result, holding its id, name, image and store
 * price.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One goods row of the search results.
 */
public class GoodsItem implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -4034043573555599739L;

    private String goodsId;
    private String goodsName;
    private String goodsImage;
    /**
     * The price is a String, unlike the int prices in CartItem and AllOrdersVO, so it is shown as
     * received.
     */
    private String goodsStorePrice;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsStorePrice() {
        return goodsStorePrice;
    }

    public void setGoodsStorePrice(String goodsStorePrice) {
        this.goodsStorePrice = goodsStorePrice;
    }
}
