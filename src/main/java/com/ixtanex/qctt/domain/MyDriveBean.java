/*
 * Holds a String statuses_code and a list of DriveInfos; metoo_type is the only int field.
 */
package com.ixtanex.qctt.domain;

import java.util.List;

public class MyDriveBean {

	public String statuses_code;
	public List<DriveInfos> data;

	public class DriveInfos {
		public int metoo_type;
		public String carid;
		public String car_name;//name
		public String car_pic;//pic
		public String time;// add_time
	}
}
