/*
 * Serializable holder for a search condition's type, price and keyword strings.
 */
package com.cyderix.qctt.ui.car.entity;

import java.io.Serializable;

public class CarSelConditionInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String type;
	//价格
	public String price;
	public String keyword;
}
