/*
 * Uses the same recode, remes and relist field names as KeyMatchObj, but here relist holds a
 * single UserInfo object, not a list, so callers read it directly through getRelist(). Fields are
 * stored as given, with no checks.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * 登录信息
 *
 */
public class LoginInfo implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -7775066492207316367L;

    private String recode;
    private String remes;
    /**
     * toString embeds this object's own toString output, so whatever UserInfo prints appears here
     * too.
     */
    private UserInfo relist;

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public UserInfo getRelist() {
        return relist;
    }

    public void setRelist(UserInfo relist) {
        this.relist = relist;
    }

    public String getRemes() {
        return remes;
    }

    public void setRemes(String remes) {
        this.remes = remes;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "recode='" + recode + '\'' +
                ", remes='" + remes + '\'' +
                ", relist=" + relist +
                '}';
    }
}
