/*
 * Describes one warehouse's offer for a goods item: id, name, level, stock, price and delivery
 * text, with plain getters and setters. The numeric fields are ints and read 0 when never set, so
 * a level of 0 means no level was given.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One warehouse offer of a goods item: level 2 is the default (CDC) one.
 */
public class Shopwarehousevo implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 2102316914989311829L;

    private String id;
    private String name;
    private int levels;
    /**
     * Stock count on hand; 0 both when empty and when never set.
     */
    private int storage;
    /**
     * An int, so the price carries no fraction; nothing here says which unit it counts in.
     */
    private int price;
    /**
     * Delivery information is kept as free text.
     */
    private String delivery;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevels() {
        return levels;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }
}
