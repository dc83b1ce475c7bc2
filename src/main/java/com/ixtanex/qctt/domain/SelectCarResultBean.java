/*
 * Maps the car selection list: one CarInfosBean per car with id, picture, title, reputation, two
 * price strings and yh and hot values. Its status code is an int, not a string.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class SelectCarResultBean implements Serializable{

	/**
	 * 选车列表实体类
	 */

	public int statuses_code;
	public List<CarInfosBean> data;
	
	public class CarInfosBean{
		public String carid;
		public String title_pic;
		public String title;
		public String reputation;
		public String zd_price;
		public String yh_price;
		public String yh;
		public String hot;
	}
}
