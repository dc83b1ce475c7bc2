/*
 * Lists cars with id, title, picture, hot value, prices, reputation and yh; here statuses_code is
 * an int.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class SelectCarResultBean implements Serializable {
	public int statuses_code;
	public List<CarInfosBean> data;

	public class CarInfosBean{
		public String carid;
		public String title;
		public String title_pic;
		public String hot;
		public String zd_price;
		public String yh_price;
		public String reputation; //口碑
		public String yh;
	}

}
