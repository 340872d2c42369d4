/*
 * Serializable container for the grouped brand list stored under the "brand" key; JsonParseUtil
 * fills it by hand with the element's code, its versioncode and one BrandDatas per letter group.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.List;

public class Brand implements Serializable,NotObfuscateInterface{

	private static final long serialVersionUID = 8857533046071721978L;
	
	/**
	 * The groups keep the order of data.relist in the cached response.
	 */
	private List<BrandDatas> brandDatas;
	private String code;
	private String versioncode;
	
	public List<BrandDatas> getBrandDatas() {
		return brandDatas;
	}
	public void setBrandDatas(List<BrandDatas> brandDatas) {
		this.brandDatas = brandDatas;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getVersioncode() {
		return versioncode;
	}
	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}
	@Override
	public String toString() {
		return "Brand{" +
				"brandDatas=" + brandDatas +
				", code='" + code + '\'' +
				", versioncode='" + versioncode + '\'' +
				'}';
	}
}
