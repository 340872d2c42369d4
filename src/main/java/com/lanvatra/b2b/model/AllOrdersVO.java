/*
 * A serializable bean for one goods line of an order, holding its ids, image, name, price, count
 * and refund state. It also carries client-side review fields: a checked flag, a rating and review
 * text, plus picture lists that are public and start empty.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;
import com.lanvatra.b2b.ui.picselect.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One goods line of an order (centerorder, findorder); it also carries the review and photo state of PinglunActivity.
 */
public class AllOrdersVO implements Serializable, NotObfuscateInterface {
    /**
     * Keep this value fixed so that instances serialized earlier can still be read after fields
     * change.
     */
    private static final long serialVersionUID = 2641765841802900232L;

    private String goodsId;
    private String goodsImage;
    private String goodsName;
    private int goodsPrice;
    private int goodsNum;
    /**
     * Stored separately from goodsNum, and nothing in this class links the two values.
     */
    private int tempGoodsNum;
    private String recId;
    private String orderId;
    private int refundState;
    /**
     * The checked flag starts false, and the rating starts at 0.
     */
    private boolean checked;
    private float rating;
    private String pingjiaStr;

    /**
     * max is a public field with no accessor, and it starts at 0.
     */
    public int max;
    /**
     * Both lists start empty, so they are never null unless a caller assigns null. Callers change
     * them directly.
     */
    public List<String> picList = new ArrayList<String>();
    /**
     * Java serialization of this object throws if the list holds any ImageItem that is not
     * Serializable.
     */
    public ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getTempGoodsNum() {
        return tempGoodsNum;
    }

    public void setTempGoodsNum(int tempGoodsNum) {
        this.tempGoodsNum = tempGoodsNum;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getPingjiaStr() {
        return pingjiaStr;
    }

    public void setPingjiaStr(String pingjiaStr) {
        this.pingjiaStr = pingjiaStr;
    }
}
