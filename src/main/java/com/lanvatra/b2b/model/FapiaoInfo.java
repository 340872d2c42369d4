/*
 * Bundles eleven String fields into one serializable value, with a plain getter and setter for
 * each. No field is validated, defaulted or derived from another, so every one stays null until
 * set. toString lists all eleven in declaration order, each in single quotes, and an unset field
 * shows as 'null'. The accessors appear in a different order from the fields, which changes
 * neither behaviour nor serialization.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * 发票 信息
 *
 */
public class FapiaoInfo implements Serializable, NotObfuscateInterface {

    /**
     * Fixed stream version for Java serialization. Keep it when adding fields so that older
     * serialized copies still load, with the new fields read as null.
     */
    private static final long serialVersionUID = 2792858197770689735L;

    /**
     * This declaration order sets the order in which toString prints the fields, not the order of
     * the accessors below.
     */
    private String invCode;
    private String invRegPhone;
    private String invRecMobphone;
    private String invRegAddr;
    private String invRecProvince;
    private String invContent;
    private String invRecName;
    private String invRegBaccount;
    private String invCompany;
    private String invGotoAddr;
    private String invRegBname;


    public String getInvCode() {
        return invCode;
    }

    public void setInvCode(String invCode) {
        this.invCode = invCode;
    }

    public String getInvCompany() {
        return invCompany;
    }

    public void setInvCompany(String invCompany) {
        this.invCompany = invCompany;
    }

    public String getInvContent() {
        return invContent;
    }

    public void setInvContent(String invContent) {
        this.invContent = invContent;
    }

    public String getInvGotoAddr() {
        return invGotoAddr;
    }

    public void setInvGotoAddr(String invGotoAddr) {
        this.invGotoAddr = invGotoAddr;
    }

    public String getInvRecMobphone() {
        return invRecMobphone;
    }

    public void setInvRecMobphone(String invRecMobphone) {
        this.invRecMobphone = invRecMobphone;
    }

    public String getInvRecName() {
        return invRecName;
    }

    public void setInvRecName(String invRecName) {
        this.invRecName = invRecName;
    }

    public String getInvRecProvince() {
        return invRecProvince;
    }

    public void setInvRecProvince(String invRecProvince) {
        this.invRecProvince = invRecProvince;
    }

    public String getInvRegAddr() {
        return invRegAddr;
    }

    public void setInvRegAddr(String invRegAddr) {
        this.invRegAddr = invRegAddr;
    }

    public String getInvRegBaccount() {
        return invRegBaccount;
    }

    public void setInvRegBaccount(String invRegBaccount) {
        this.invRegBaccount = invRegBaccount;
    }

    public String getInvRegBname() {
        return invRegBname;
    }

    public void setInvRegBname(String invRegBname) {
        this.invRegBname = invRegBname;
    }

    public String getInvRegPhone() {
        return invRegPhone;
    }

    public void setInvRegPhone(String invRegPhone) {
        this.invRegPhone = invRegPhone;
    }

    /**
     * Includes every field value in full, so anything written out through it carries all eleven
     * values unmasked.
     */
    @Override
    public String toString() {
        return "FapiaoInfo{" +
                "invCode='" + invCode + '\'' +
                ", invRegPhone='" + invRegPhone + '\'' +
                ", invRecMobphone='" + invRecMobphone + '\'' +
                ", invRegAddr='" + invRegAddr + '\'' +
                ", invRecProvince='" + invRecProvince + '\'' +
                ", invContent='" + invContent + '\'' +
                ", invRecName='" + invRecName + '\'' +
                ", invRegBaccount='" + invRegBaccount + '\'' +
                ", invCompany='" + invCompany + '\'' +
                ", invGotoAddr='" + invGotoAddr + '\'' +
                ", invRegBname='" + invRegBname + '\'' +
                '}';
    }
}
