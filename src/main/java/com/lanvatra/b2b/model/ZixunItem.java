/*
 * Holds one record of six String fields, each with a getter and setter, plus a toString. Nothing
 * is parsed or validated, so every value, including null, is returned as set.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

public class ZixunItem implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = -8909179338189530906L;

    private String consultContent;

    /**
     * Kept as text, as is updateTimeStr; no parsing happens, so the two are never compared or
     * ordered by this class.
     */
    private String createTimeStr;

    private String updateTimeStr;

    /**
     * Null until set; nothing ties it to replypeopleName, so one may be set without the other.
     */
    private String consultReply;

    private String replypeopleName;

    /**
     * Stored as plain text; the class does not check its form.
     */
    private String consultImg;

    public String getConsultContent() {
        return consultContent;
    }

    public void setConsultContent(String consultContent) {
        this.consultContent = consultContent;
    }

    public String getConsultImg() {
        return consultImg;
    }

    public void setConsultImg(String consultImg) {
        this.consultImg = consultImg;
    }

    public String getConsultReply() {
        return consultReply;
    }

    public void setConsultReply(String consultReply) {
        this.consultReply = consultReply;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getReplypeopleName() {
        return replypeopleName;
    }

    public void setReplypeopleName(String replypeopleName) {
        this.replypeopleName = replypeopleName;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    /**
     * Prints all six fields in single quotes in declaration order; a field never set appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "ZixunItem{" +
                "consultContent='" + consultContent + '\'' +
                ", createTimeStr='" + createTimeStr + '\'' +
                ", updateTimeStr='" + updateTimeStr + '\'' +
                ", consultReply='" + consultReply + '\'' +
                ", replypeopleName='" + replypeopleName + '\'' +
                ", consultImg='" + consultImg + '\'' +
                '}';
    }
}
