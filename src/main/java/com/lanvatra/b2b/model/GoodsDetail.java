/*
 * Serializable value describing one goods entry: ids, names, int counts and an int market price,
 * two HTML strings, a list of image strings and a list of Shopwarehousevo entries. Each field has
 * a plain getter and setter, and nothing is validated or computed. toString prints every field,
 * including both lists through their elements' own toString. Ints default to 0 and references to
 * null, so an unset price reads as 0 rather than as absent.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 *
 */
public class GoodsDetail implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 2209437902315209294L;

    /**
     * The only list of nested model objects here. Its elements' toString sets how this part
     * prints, and Java serialization of the whole object needs those elements to be serializable
     * as well.
     */
    private List<Shopwarehousevo> b2bshopwarehousevoList;

    private String specId;
    private String goodsId;
    private String oem;
    /**
     * int counts default to 0, so an unset field cannot be told apart from a real zero.
     */
    private int salenum;
    /**
     * Holds whole numbers only, because an int stores no fraction; it reads 0 until set.
     */
    private int goodsMarketPrice;
    /**
     * carBrandhtml and detailhtml are stored as raw strings. Nothing here escapes or parses them,
     * so whoever renders them gets the text exactly as set.
     */
    private String carBrandhtml;
    private String ygdzId;
    private String brandName;
    private String goodsName;
    private String detailhtml;
    /**
     * Unlike the String type field in KeyMatchItem, this one is an int and defaults to 0. No value
     * of it is interpreted in this class.
     */
    private int type;
    private String scid;
    private List<String> goodsImgList;

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Shopwarehousevo> getB2bshopwarehousevoList() {
        return b2bshopwarehousevoList;
    }

    public void setB2bshopwarehousevoList(List<Shopwarehousevo> b2bshopwarehousevoList) {
        this.b2bshopwarehousevoList = b2bshopwarehousevoList;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCarBrandhtml() {
        return carBrandhtml;
    }

    public void setCarBrandhtml(String carBrandhtml) {
        this.carBrandhtml = carBrandhtml;
    }

    public String getDetailhtml() {
        return detailhtml;
    }

    public void setDetailhtml(String detailhtml) {
        this.detailhtml = detailhtml;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public List<String> getGoodsImgList() {
        return goodsImgList;
    }

    public void setGoodsImgList(List<String> goodsImgList) {
        this.goodsImgList = goodsImgList;
    }

    public int getGoodsMarketPrice() {
        return goodsMarketPrice;
    }

    public void setGoodsMarketPrice(int goodsMarketPrice) {
        this.goodsMarketPrice = goodsMarketPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getOem() {
        return oem;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public int getSalenum() {
        return salenum;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    public String getYgdzId() {
        return ygdzId;
    }

    public void setYgdzId(String ygdzId) {
        this.ygdzId = ygdzId;
    }

    /**
     * Prints detailhtml and carBrandhtml in full, so the output can be long.
     */
    @Override
    public String toString() {
        return "GoodsDetail{" +
                "b2bshopwarehousevoList=" + b2bshopwarehousevoList +
                ", specId='" + specId + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", oem='" + oem + '\'' +
                ", salenum=" + salenum +
                ", goodsMarketPrice=" + goodsMarketPrice +
                ", carBrandhtml='" + carBrandhtml + '\'' +
                ", ygdzId='" + ygdzId + '\'' +
                ", brandName='" + brandName + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", detailhtml='" + detailhtml + '\'' +
                ", type=" + type +
                ", scid='" + scid + '\'' +
                ", goodsImgList=" + goodsImgList +
                '}';
    }
}
