/*
 * Describes one keyword match as six String fields, among them brandId, gcIdPath, level2GcName and
 * type. wordsNum and type are kept as Strings, so any numeric comparison needs parsing by the
 * caller. Each field is null until set and nothing is validated. KeyMatchObj carries a list of
 * these in its relist.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

public class KeyMatchItem implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -5304007647186531673L;

    private String brandId;
    /**
     * Kept as text. Integer.parseInt throws NumberFormatException on null or non-numeric content,
     * so readers who parse it must handle both cases.
     */
    private String wordsNum;
    private String gcIdPath;
    private String level2GcName;
    private String keyword;
    private String type;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getGcIdPath() {
        return gcIdPath;
    }

    public void setGcIdPath(String gcIdPath) {
        this.gcIdPath = gcIdPath;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLevel2GcName() {
        return level2GcName;
    }

    public void setLevel2GcName(String level2GcName) {
        this.level2GcName = level2GcName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWordsNum() {
        return wordsNum;
    }

    public void setWordsNum(String wordsNum) {
        this.wordsNum = wordsNum;
    }

    /**
     * Prints all six fields quoted, with null ones shown as 'null'.
     */
    @Override
    public String toString() {
        return "KeyMatchItem{" +
                "brandId='" + brandId + '\'' +
                ", wordsNum='" + wordsNum + '\'' +
                ", gcIdPath='" + gcIdPath + '\'' +
                ", level2GcName='" + level2GcName + '\'' +
                ", keyword='" + keyword + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
