/*
 * Carries home screen columns under a status code: a type string, car show items with description
 * and time, and plain columns with an id, picture, jump type and title.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeColumnBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public Data data;

	public class Data {
		public String type;
		public ArrayList<CarShowInfo> carshowList;
		public ArrayList<ColumnList> columnList;

		public class ColumnList {
			public String columnId;
			public String picUrl;
			public int JumpType;
			public String title;
		}

		public class CarShowInfo {
			public String columnId;
			/**
			 * Unlike ColumnList, picUrl here is an array, so one car show item can carry several
			 * image URLs.
			 */
			public String picUrl[];
			public int JumpType;
			public String title;
			public String describe;
			public String time;
		}
	}
}
