/*
 * Holds a status code and a list of RelateActionInfo entries, each with an id, a picture url and a
 * title.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class ActionListBean implements Serializable {

	/**
	 * 相关活动
	 */
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	
	public List<RelateActionInfo> data;
	
	public static class RelateActionInfo {
		
		public String id;
		public String picurl;
		public String title;
		
	}
	

}
