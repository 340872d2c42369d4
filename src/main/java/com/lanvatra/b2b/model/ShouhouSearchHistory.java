/*
 * Wraps the list of past after-sales searches in one Serializable object, so the whole list is
 * saved and restored together.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * The saved after-sales searches.
 */
public class ShouhouSearchHistory implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 3268540908312084073L;

    /**
     * Null until set; the setter keeps the given list object itself.
     */
    private List<String> searchHistoryList;

    public List<String> getSearchHistoryList() {
        return searchHistoryList;
    }

    public void setSearchHistoryList(List<String> searchHistoryList) {
        this.searchHistoryList = searchHistoryList;
    }
}
