/*
 * A serializable bean for one article, holding its id, its title and its time.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One discovery article.
 */
public class FindItem implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 1770868910184890208L;

    private String articleId;
    private String articleTitle;
    /**
     * The time is kept as received text; nothing in this class parses it or formats it.
     */
    private String articleTime;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public void setArticleTime(String articleTime) {
        this.articleTime = articleTime;
    }
}
