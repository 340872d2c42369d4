/*
 * Holds three independent Strings, content, title and titlecontent, each with a plain getter and
 * setter. titlecontent is a separate field, not built from title and content, so setting those two
 * leaves it unchanged. toString prints all three quoted, in declaration order.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

public class MessageItem implements Serializable, NotObfuscateInterface {

    private static final long serialVersionUID = -7361486376089251445L;
    private String content;
    private String title;
    private String titlecontent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitlecontent() {
        return titlecontent;
    }

    public void setTitlecontent(String titlecontent) {
        this.titlecontent = titlecontent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "MessageItem{" +
                "content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", titlecontent='" + titlecontent + '\'' +
                '}';
    }
}
