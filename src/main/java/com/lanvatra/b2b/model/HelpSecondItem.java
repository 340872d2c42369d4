/*
 * A serializable bean for one help article, holding its id and its title.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One help article title.
 */
public class HelpSecondItem implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -3094568073826622061L;

    /**
     * The article id here is a String, while HelpItem uses an int id.
     */
    private String articleId;
    private String articleTitle;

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
}
