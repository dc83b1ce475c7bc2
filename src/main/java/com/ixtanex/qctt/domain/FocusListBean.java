/*
 * Holds an int statuses_code and one Data with a refiesh string and a list of FocusData. FocusData
 * sits directly in the outer bean rather than inside Data, and both are non-static inner classes.
 */
package com.ixtanex.qctt.domain;

import java.util.List;

public class FocusListBean {
	
	private static final long serialVersionUID = 1L;
	
	public int statuses_code;
	
	public Data data;
	
	public class Data {
		
		public String refiesh;
		
		public List<FocusData> list;
	}
		
	public class FocusData {

		public String id;
		public String pic;
		public String userid;
		public String title;
		public int jumpType;
		public String label;
		public String labelid;
		
		public String updatetime;
		public String view_count;
		public String username;
		public String audiourl;
		
		public String content;
	}
	
	
	
}
