/*
 * Standalone Serializable car model entry that gives its price range as maxprice and minprice;
 * ChoiceCarHotRecBean uses it for its model list.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class BrandTypeInfosOtherBean implements Serializable {

	private static final long serialVersionUID = -1082324925751184478L;
	
	public String car_id;
	public String title;
	public String car_pic; // url
	public String point;
	public String business;
	public String maxprice; 
	public String minprice;

}
