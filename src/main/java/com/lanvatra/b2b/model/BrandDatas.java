/*
 * One letter group of brands, shown as a flat sequence: position 0 is the letter header and the
 * remaining positions are the brands.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

public class BrandDatas implements Serializable,NotObfuscateInterface{

	private static final long serialVersionUID = 687710310259692683L;
	
	
	private List<BrandItem> brandItemList;
	private String firstLetter;
	
	public List<BrandItem> getBrandItemList() {
		return brandItemList;
	}
	public void setBrandItemList(List<BrandItem> brandItemList) {
		this.brandItemList = brandItemList;
	}
	public String getFirstLetter() {
		return firstLetter;
	}
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
	public Object getItem(int pPosition){
		// Position n above 0 maps to brandItemList index n-1, so position 2 returns the second
		// brand; brandItemList must be set before this method or getItemCount is called.
		return pPosition == 0 ? getFirstLetter() : brandItemList.get(pPosition-1);
	}
	
	public int getItemCount(){
		// The +1 counts the header row, so an empty group still has a count of 1.
		return brandItemList.size() + 1 ;
	}
	@Override
	public String toString() {
		return "BrandDatas{" +
				"brandItemList=" + brandItemList +
				", firstLetter='" + firstLetter + '\'' +
				'}';
	}
}
