/*
 * Mirrors DrawerBrandDatas with ModelsItem entries: one firstLetter plus an item list, presented
 * as a flat sequence whose slot 0 is the letter and whose later slots are the items in list order.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 汽车型号
 *
 */
public class ModelsDatas implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = -4123602258237858641L;

    private List<ModelsItem> modelsItemList;
    private String firstLetter;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<ModelsItem> getModelsItemList() {
        return modelsItemList;
    }

    public void setModelsItemList(List<ModelsItem> modelsItemList) {
        this.modelsItemList = modelsItemList;
    }

    /**
     * Slot p > 0 returns modelsItemList.get(p - 1). With two items, slot 1 gives get(0) and slot 3
     * throws IndexOutOfBoundsException. The result is either a String or a ModelsItem.
     */
    public Object getItem(int pPosition) {
        return pPosition == 0 ? getFirstLetter() : modelsItemList.get(pPosition - 1);
    }

    /**
     * Includes the letter slot, so two items give 3. A null list throws NullPointerException.
     */
    public int getItemCount() {
        return modelsItemList.size() + 1;
    }

    @Override
    public String toString() {
        return "ModelsDatas{" +
                "modelsItemList=" + modelsItemList +
                ", firstLetter='" + firstLetter + '\'' +
                '}';
    }
}
