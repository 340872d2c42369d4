/*
 * Wraps a List of IndeximgData for Indeximg.getData(). It accepts any List implementation, unlike
 * IndexclassRelist, which requires ArrayList, and it returns the stored list without copying.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

public class IndeximgRelist implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 6220070012811291872L;
    private List<IndeximgData> relist;

    public List<IndeximgData> getRelist() {
        return relist;
    }

    public void setRelist(List<IndeximgData> relist) {
        this.relist = relist;
    }

    @Override
    public String toString() {
        return "IndeximgRelist{" +
                "relist=" + relist +
                '}';
    }
}
