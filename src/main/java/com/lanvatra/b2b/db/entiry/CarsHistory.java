/*
 * Serializable holder for one row of carshistory, with one field per column.
 */
package com.lanvatra.b2b.db.entiry;

import java.io.Serializable;

/**
 * One car model the user chose.
 */
public class CarsHistory implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 3571863916634340791L;

    /**
     * Primary key and, as an INTEGER PRIMARY KEY, also the row's rowid, which sets the order in
     * which CarsHistoryDao returns rows.
     */
    private int carid;
    private String datacode;
    private String modelname;
    private String year;
    private String capa;

    public int getCarid() {
        return carid;
    }

    public void setCarid(int carid) {
        this.carid = carid;
    }

    public String getDatacode() {
        return datacode;
    }

    public void setDatacode(String datacode) {
        this.datacode = datacode;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCapa() {
        return capa;
    }

    public void setCapa(String capa) {
        this.capa = capa;
    }
}
