/*
 * Serializable order record holding the creation time text, state, amount, identifiers and the
 * goods in the order, with plain getters and setters and a toString that prints every field.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;

//全部订单
public class AllOrdersItem implements Serializable,NotObfuscateInterface{

	/**
	 * A fixed id keeps earlier serialized instances readable while the fields stay compatible;
	 * changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 5337489237509057772L;
	
	
	private String creattimestring;
	/**
	 * orderState and orderAmount are plain ints, so they read as 0 until set.
	 */
	private int orderState;
	private int orderAmount;
	private String orderSn;
	private String orderId;
	/**
	 * Java serialization writes these elements too, so AllOrdersVO must also be Serializable, or
	 * writing an order throws NotSerializableException.
	 */
	private ArrayList<AllOrdersVO> orderGoodsclientVoList;
	
	
	public String getCreattimestring() {
		return creattimestring;
	}
	public void setCreattimestring(String creattimestring) {
		this.creattimestring = creattimestring;
	}
	public int getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(int orderAmount) {
		this.orderAmount = orderAmount;
	}

	public ArrayList<AllOrdersVO> getOrderGoodsclientVoList() {
		return orderGoodsclientVoList;
	}
	public void setOrderGoodsclientVoList(ArrayList<AllOrdersVO> orderGoodsclientVoList) {
		this.orderGoodsclientVoList = orderGoodsclientVoList;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public int getOrderState() {
		return orderState;
	}
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	
	@Override
	public String toString() {
		// The goods list is printed through its own toString, which prints each element in turn.
		return "AllOrdersItem{" +
				"creattimestring='" + creattimestring + '\'' +
				", orderState=" + orderState +
				", orderAmount=" + orderAmount +
				", orderSn='" + orderSn + '\'' +
				", orderId='" + orderId + '\'' +
				", orderGoodsclientVoList=" + orderGoodsclientVoList +
				'}';
	}
}
