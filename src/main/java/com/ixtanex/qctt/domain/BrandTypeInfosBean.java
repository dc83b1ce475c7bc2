/*
 * Holds an int statuses_code and an ArrayList of BrandType entries.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandTypeInfosBean implements Serializable {

	private static final long serialVersionUID = -1082324925751184478L;

	public int statuses_code;

	
	public ArrayList<BrandType> data;

	/**
	 * BrandType implements Serializable itself, so a filled list can be serialized together with
	 * its enclosing bean.
	 */
	public class BrandType implements Serializable {

		private static final long serialVersionUID = 1L;
		public String car_id;
		public String title;
		public String point;
		public String business;
		public String car_pic; // url
		public String price;
		public String price1;
	}

}
