/*
 * Holds one record of four text fields and an int id, with a getter and setter for each and a
 * toString. Values are stored as given, with no parsing or checks.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

public class ServicelistItem implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = 7607779569623746397L;

    private String capa;

    /**
     * Defaults to 0, so an unset id reads the same as an id of 0.
     */
    private int id;

    private String dataCode;

    private String modelName;

    /**
     * A String, not a number; no parsing or range check is done, so any text is kept.
     */
    private String year;

    public String getCapa() {
        return capa;
    }

    public void setCapa(String capa) {
        this.capa = capa;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * String fields are quoted and id is not, e.g. id=0 for an unset id next to year='null'.
     */
    @Override
    public String toString() {
        return "ServicelistItem{" +
                "capa='" + capa + '\'' +
                ", id=" + id +
                ", dataCode='" + dataCode + '\'' +
                ", modelName='" + modelName + '\'' +
                ", year='" + year + '\'' +
                '}';
    }
}
