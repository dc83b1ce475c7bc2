/*
 * Model list response grouped in two levels: each BrandGroup has an id, a name and a list of
 * BrandType models with name, id, group tag, logo, price and business.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandTypeInfosBean implements Serializable {

	public int statuses_code;
	public List<BrandGroup> data;// 品牌信息

	/**
	 * The inner classes are non-static, so each instance needs an enclosing BrandTypeInfosBean.
	 */
	public class BrandType implements Serializable {
		private static final long serialVersionUID = 1L;
		public String model_name;// 车系信息
		public String model_id;// 车系id
		public String group_name;// 品牌的字母标识
		public String pic;// 车系logo地址
		public String price;
		public String business;
	}

	public class BrandGroup implements Serializable {

		private static final long serialVersionUID = 1L;
		public String c_s_id;// 品牌信息
		public String name;// 品牌信息
		public ArrayList<BrandType> arr;
	}

	private static final long serialVersionUID = -1082324925751184478L;

}
