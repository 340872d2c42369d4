/*
 * Describes one return request as shown in a returns list: ids, creation time, goods name and
 * image, refund amount, quantity and the seller's state. Most fields are strings taken as they
 * are, and only the seller state is numeric; every field has a plain getter and setter.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One return request of returngoodslist.
 */
public class ShouhouItem implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -603148293962760923L;

    private String refundId;
    private String orderSn;
    /**
     * The creation time is already text; nothing here parses it or formats it.
     */
    private String createTimeStr;
    private String goodsName;
    private String goodsImage;
    /**
     * Both the refund amount and the goods count are strings, so any arithmetic on them needs
     * parsing first.
     */
    private String refundAmount;
    private String goodsNum;
    /**
     * The only int field here, so it reads 0 when never set; the meaning of each value lies
     * outside this class.
     */
    private int sellerState;

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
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

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getSellerState() {
        return sellerState;
    }

    public void setSellerState(int sellerState) {
        this.sellerState = sellerState;
    }
}
