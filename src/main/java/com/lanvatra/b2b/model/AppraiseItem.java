/*
 * Serializable holder for one review: ten String fields with plain getters and setters, and a
 * toString that prints them all in declaration order.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

//评价
public class AppraiseItem implements Serializable,NotObfuscateInterface{

	/**
	 * Keeps serialized instances compatible across builds as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 439257208218990367L;
	
	/**
	 * Every field is text, including the score, the id and the times; an unset field is null, and
	 * callers convert values themselves.
	 */
	private String  gevalAddTime;
	private String  gevalId;
	/**
	 * Set independently of gevalAddTime; nothing here derives one from the other.
	 */
	private String  gevalAddTimeStr;
	private String  gevalContent;
	private String  gevalExplain;
	private String  gevalImage;
	private String  gevalFrommembername;
	/**
	 * Held as a String, so numeric use needs parsing first, and parsing fails on null or
	 * non-numeric text.
	 */
	private String  gevalScore;
	private String  gevalGoodsId;
	
	/**
	 * The only field without the geval prefix; its getter and setter use the same spelling.
	 */
	private String  mamberimage;

	
	public String getGevalAddTime() {
		return gevalAddTime;
	}
	public void setGevalAddTime(String gevalAddTime) {
		this.gevalAddTime = gevalAddTime;
	}

	public String getGevalAddTimeStr() {
		return gevalAddTimeStr;
	}
	public void setGevalAddTimeStr(String gevalAddTimeStr) {
		this.gevalAddTimeStr = gevalAddTimeStr;
	}
	public String getGevalContent() {
		return gevalContent;
	}
	public void setGevalContent(String gevalContent) {
		this.gevalContent = gevalContent;
	}
	public String getGevalExplain() {
		return gevalExplain;
	}
	public void setGevalExplain(String gevalExplain) {
		this.gevalExplain = gevalExplain;
	}
	public String getGevalFrommembername() {
		return gevalFrommembername;
	}
	public void setGevalFrommembername(String gevalFrommembername) {
		this.gevalFrommembername = gevalFrommembername;
	}
	public String getGevalGoodsId() {
		return gevalGoodsId;
	}
	public void setGevalGoodsId(String gevalGoodsId) {
		this.gevalGoodsId = gevalGoodsId;
	}
	public String getGevalId() {
		return gevalId;
	}
	public void setGevalId(String gevalId) {
		this.gevalId = gevalId;
	}
	public String getGevalImage() {
		return gevalImage;
	}
	public void setGevalImage(String gevalImage) {
		this.gevalImage = gevalImage;
	}
	public String getGevalScore() {
		return gevalScore;
	}
	public void setGevalScore(String gevalScore) {
		this.gevalScore = gevalScore;
	}
	public String getMamberimage() {
		return mamberimage;
	}
	public void setMamberimage(String mamberimage) {
		this.mamberimage = mamberimage;
	}
	@Override
	public String toString() {
		// Every value is printed inside single quotes, so a null field shows as 'null'.
		return "AppraiseItem{" +
				"gevalAddTime='" + gevalAddTime + '\'' +
				", gevalId='" + gevalId + '\'' +
				", gevalAddTimeStr='" + gevalAddTimeStr + '\'' +
				", gevalContent='" + gevalContent + '\'' +
				", gevalExplain='" + gevalExplain + '\'' +
				", gevalImage='" + gevalImage + '\'' +
				", gevalFrommembername='" + gevalFrommembername + '\'' +
				", gevalScore='" + gevalScore + '\'' +
				", gevalGoodsId='" + gevalGoodsId + '\'' +
				", mamberimage='" + mamberimage + '\'' +
				'}';
	}
}
