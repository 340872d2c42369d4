/*
 * Serializable holder for one browse-history row, with one field per column of browsehistory, all
 * kept as strings, including price and time.
 */
package com.lanvatra.b2b.db.entiry;

import java.io.Serializable;

/**
 * One goods item the user opened.
 */
public class BrowseHistory implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -3324183330097400690L;

    /**
     * Primary key in the table: adding a history whose goodsid already exists replaces that row.
     */
    private String goodsid;
    private String goodsname;
    private String goodsprice;
    private String goodspic;
    /**
     * Stored as given; BrowseHistoryDao orders rows by rowid, not by this value.
     */
    private String browsetime;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }

    public String getGoodspic() {
        return goodspic;
    }

    public void setGoodspic(String goodspic) {
        this.goodspic = goodspic;
    }

    public String getBrowsetime() {
        return browsetime;
    }

    public void setBrowsetime(String browsetime) {
        this.browsetime = browsetime;
    }
}
