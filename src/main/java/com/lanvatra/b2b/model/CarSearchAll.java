/*
 * Serializable holder for three public text fields that start as empty strings instead of null.
 */
package com.lanvatra.b2b.model;

import java.io.Serializable;

public class CarSearchAll implements Serializable{
	private static final long serialVersionUID = 6605644695042102506L;
	public String carAllName = "";
	public String year = "";
	public String capa = "";
}
