/*
 * One entry of a SelectmodelsRelist: seven String fields with getters, setters and a toString.
 * Nothing is derived or validated, so each value comes back exactly as it was set, null included.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

public class SelectmodelsData implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = 3841714529871062067L;

    /**
     * Every field is a String, so the id and flags below are compared as text, not as numbers or
     * booleans.
     */
    private String country;

    private String id;

    private String logoName;

    private String logoUrl;

    /**
     * A String rather than a char, so its length is not limited to one character by this class.
     */
    private String firstLetter;

    /**
     * Kept as text, not a boolean; any value, including null, is stored and no true/false check
     * happens here.
     */
    private String isUsable;

    /**
     * Stored apart from logoUrl; the class keeps no link between the two, so each must be set
     * separately.
     */
    private String logounableUrl;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsUsable() {
        return isUsable;
    }

    public void setIsUsable(String isUsable) {
        this.isUsable = isUsable;
    }

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public String getLogounableUrl() {
        return logounableUrl;
    }

    public void setLogounableUrl(String logounableUrl) {
        this.logounableUrl = logounableUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Each field is printed in single quotes in declaration order; an unset field appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "SelectmodelsData{" +
                "country='" + country + '\'' +
                ", id='" + id + '\'' +
                ", logoName='" + logoName + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                ", isUsable='" + isUsable + '\'' +
                ", logounableUrl='" + logounableUrl + '\'' +
                '}';
    }
}
