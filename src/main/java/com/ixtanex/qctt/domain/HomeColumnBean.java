/*
 * Holds a status code and one Data with an ArrayList of ColumnList entries, both non-static inner
 * classes; the jump field is spelled JumpType.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeColumnBean implements Serializable {//首页--栏目

	private static final long serialVersionUID = 1L;

	public String statusCode;

	public Data data;

	public class Data {

		public ArrayList<ColumnList> columnList;
		public class ColumnList {
			public String columnId;
			public int JumpType;
			public String title;
			public String picUrl;
			
			 
		}
	}
	

}
