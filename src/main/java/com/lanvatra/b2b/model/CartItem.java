/*
 * A serializable bean for one cart line, holding its ids, image, name, count, price, levels and
 * state message, plus a client-side tick flag.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One cart line. A loaded line starts ticked.
 */
public class CartItem implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -3889730593297547611L;

    private String cartId;
    private String goodsId;
    private String goodsImages;
    private String goodsName;
    /**
     * The count and the price are ints, so any value that was never set reads as 0.
     */
    private int goodsNum;
    private int goodsPrice;
    private String levels;
    /**
     * stateMsg is kept as the text received; nothing in this class reads or interprets it.
     */
    private String stateMsg;
    /**
     * The initializer runs on every construction, so any line built with the no-arg constructor
     * starts ticked unless a value overwrites it. Java deserialization instead restores the stored
     * value.
     */
    private boolean checked = true;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImages() {
        return goodsImages;
    }

    public void setGoodsImages(String goodsImages) {
        this.goodsImages = goodsImages;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
