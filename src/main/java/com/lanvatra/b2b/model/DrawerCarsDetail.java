/*
 * Combines one DrawerCarsCondition with a list of ServicelistItem entries into a single
 * serializable value. Both references start null and are stored and returned as given. toString
 * delegates to their own toString and prints "null" for unset fields.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

public class DrawerCarsDetail implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -947912197306529089L;

    /**
     * DrawerCarsCondition is itself Serializable, so Java serialization of this object carries the
     * condition along with it.
     */
    private DrawerCarsCondition condition;
    private List<ServicelistItem> servicelist;

    public DrawerCarsCondition getCondition() {
        return condition;
    }

    public void setCondition(DrawerCarsCondition condition) {
        this.condition = condition;
    }

    public List<ServicelistItem> getServicelist() {
        return servicelist;
    }

    public void setServicelist(List<ServicelistItem> servicelist) {
        this.servicelist = servicelist;
    }

    @Override
    public String toString() {
        return "DrawerCarsDetail{" +
                "condition=" + condition +
                ", servicelist=" + servicelist +
                '}';
    }
}
