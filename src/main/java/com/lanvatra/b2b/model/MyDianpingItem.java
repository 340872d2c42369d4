/*
 * Holds one record of ten fields, each with a getter and a setter, plus a toString that prints
 * them all. Nothing is computed or checked, so each getter returns exactly what its setter last
 * stored. Unset String fields stay null and unset int fields stay 0.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor and are
 * filled one setter at a time.
 */
public class MyDianpingItem implements Serializable, NotObfuscateInterface {

    /**
     * Fixed stream identifier; changing it makes bytes serialized under the old value fail to read
     * back with InvalidClassException.
     */
    private static final long serialVersionUID = 6735139827903914617L;

    /**
     * Kept as text; no date parsing or formatting happens here, so its format is whatever string
     * was set.
     */
    private String gevalAddTimeStr;

    /**
     * An int that defaults to 0, so a record whose id was never set reads the same as one set to
     * 0.
     */
    private int gevalId;

    private String gevalGoodsName;

    private String mamberimage;

    private String gevalContent;

    private String gevalExplain;

    private String gevalImage;

    private String gevalFrommembername;

    /**
     * Any int is accepted; no range is enforced by the setter.
     */
    private int gevalScore;

    /**
     * Defaults to 0 like gevalId, so an unset goods id cannot be told apart from 0.
     */
    private int gevalGoodsId;

    public String getGevalGoodsName() {
        return gevalGoodsName;
    }

    public void setGevalGoodsName(String gevalGoodsName) {
        this.gevalGoodsName = gevalGoodsName;
    }

    public String getGevalAddTimeStr() {
        return gevalAddTimeStr;
    }

    public void setGevalAddTimeStr(String gevalAddTimeStr) {
        this.gevalAddTimeStr = gevalAddTimeStr;
    }

    public String getGevalContent() {
        return gevalContent;
    }

    public void setGevalContent(String gevalContent) {
        this.gevalContent = gevalContent;
    }

    public String getGevalExplain() {
        return gevalExplain;
    }

    public void setGevalExplain(String gevalExplain) {
        this.gevalExplain = gevalExplain;
    }

    public String getGevalFrommembername() {
        return gevalFrommembername;
    }

    public void setGevalFrommembername(String gevalFrommembername) {
        this.gevalFrommembername = gevalFrommembername;
    }

    public int getGevalGoodsId() {
        return gevalGoodsId;
    }

    public void setGevalGoodsId(int gevalGoodsId) {
        this.gevalGoodsId = gevalGoodsId;
    }

    public int getGevalId() {
        return gevalId;
    }

    public void setGevalId(int gevalId) {
        this.gevalId = gevalId;
    }

    public String getGevalImage() {
        return gevalImage;
    }

    public void setGevalImage(String gevalImage) {
        this.gevalImage = gevalImage;
    }

    public int getGevalScore() {
        return gevalScore;
    }

    public void setGevalScore(int gevalScore) {
        this.gevalScore = gevalScore;
    }

    public String getMamberimage() {
        return mamberimage;
    }

    public void setMamberimage(String mamberimage) {
        this.mamberimage = mamberimage;
    }

    /**
     * String fields are wrapped in single quotes and ints are not; a null String prints as 'null',
     * e.g. gevalGoodsName='null', while an unset gevalScore prints gevalScore=0.
     */
    @Override
    public String toString() {
        return "MyDianpingItem{" +
                "gevalAddTimeStr='" + gevalAddTimeStr + '\'' +
                ", gevalId=" + gevalId +
                ", gevalGoodsName='" + gevalGoodsName + '\'' +
                ", mamberimage='" + mamberimage + '\'' +
                ", gevalContent='" + gevalContent + '\'' +
                ", gevalExplain='" + gevalExplain + '\'' +
                ", gevalImage='" + gevalImage + '\'' +
                ", gevalFrommembername='" + gevalFrommembername + '\'' +
                ", gevalScore=" + gevalScore +
                ", gevalGoodsId=" + gevalGoodsId +
                '}';
    }
}
