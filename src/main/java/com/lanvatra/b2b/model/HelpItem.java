/*
 * A serializable bean for one help category, holding its numeric id and its name.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * One help category.
 */
public class HelpItem implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 3679338830419405211L;

    private int acId;
    private String acName;

    public int getAcId() {
        return acId;
    }

    public void setAcId(int acId) {
        this.acId = acId;
    }

    public String getAcName() {
        return acName;
    }

    public void setAcName(String acName) {
        this.acName = acName;
    }
}
