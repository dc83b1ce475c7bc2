package com.ixtanex.qctt.model;

import java.util.List;

/**
 * 我的驾驶经历
 */
public class MyDriveBean {
	/**
	 * String codes, so compare with equals; "01" and "1" differ.
	 */
	public String statuses_code;// 01为验证成功 11为登录信息错误
	public List<DriveInfos> data;

	public class DriveInfos {
		public String car_pic;// 车图片
		public int metoo_type;// 是否爆料
		public String car_name;// 车品牌名称
		public String carid;// 车辆ID
		public String time;// 驾驶时间
	}
}
