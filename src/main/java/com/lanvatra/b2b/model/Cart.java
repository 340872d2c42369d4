/*
 * A serializable holder for the cart lines and the total price as the server sends it.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cart of shoppingcartlist: its goods and the total price.
 */
public class Cart implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 2334804477438267776L;

    /**
     * Null until it is set; the total stays text and is not computed from the lines.
     */
    private ArrayList<CartItem> goodsList;
    private String totalPrice;

    public ArrayList<CartItem> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<CartItem> goodsList) {
        this.goodsList = goodsList;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
