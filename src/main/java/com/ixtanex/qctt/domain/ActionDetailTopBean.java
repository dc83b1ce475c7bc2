/*
 * Holds a status code and one ActionDetailsTopInfo, a static nested class that can be created
 * without the outer bean; headerlogo is its only list field.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class ActionDetailTopBean implements Serializable {

	/**
	 * 头部数据
	 */
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	
	public ActionDetailsTopInfo data;
	
	public static class ActionDetailsTopInfo {
		
		public String jumptype;
		public String picurl;
		public String status;
		public String title;
		public List<String> headerlogo;
		
		public String gpic;
		
		public String id;
		public String sign_count;
		public String is_sign;
		
	}
	

}
