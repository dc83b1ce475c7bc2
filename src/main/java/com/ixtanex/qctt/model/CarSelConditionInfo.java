/*
 * Public-field holder with no methods; every field is a string and stays null unless it is set.
 */
package com.ixtanex.qctt.model;

/**
 * 条件选车所选的条件，以 JSON 交给结果页（extra "selInfo"）：价格区间与各组条件的 id
 */
public class CarSelConditionInfo {

	public String price;
	public String type1;
	public String type2;
	public String type3;
	public String type4;
	public String type5;
	public String type6;
	public String type7;
	public String type8;
	public String type9;
	public String type10;
}
