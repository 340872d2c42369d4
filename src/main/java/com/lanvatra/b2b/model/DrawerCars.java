/*
 * A serializable car series with its id and name; CarsFragment forwards one to its detail
 * listener.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One car series of findseries.
 */
public class DrawerCars implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -4531540329019801238L;

    private String id;
    private String name;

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
}
