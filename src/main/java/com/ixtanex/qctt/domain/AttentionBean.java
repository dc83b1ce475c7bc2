/*
 * Holds an int statuses_code and a list of PicBean entries; every PicBean value is a String except
 * the int home_show.
 */
package com.ixtanex.qctt.domain;

import java.util.List;

public class AttentionBean {

	public int statuses_code;
	public List<PicBean> data;

	public class PicBean {
		public String carid;
		public String title; 
		public String title_pic;// 图片地址
		public String yh_price;// 广商报价
		public String zd_price;//厂商指导价
		public String remark;// 用户点评数
		public String remark_count;// 网友点评数
		public String th_count;// 提车数量
		public String car_type;// 车款型号名称
		public int home_show;
		
		
	}

}
