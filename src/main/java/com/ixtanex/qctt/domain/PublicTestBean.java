package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class PublicTestBean implements Serializable{
	
	/**
	 * 网络请求公测申请报名实体类
	 */
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public List<PublicTestInfo> data;

	/**
	 * One application entry; status and jumpType are strings, so compare them as text.
	 */
	public static class PublicTestInfo{
		
		public String id;
		public String title;
		public String status;
		public String jumpType;
		public String template_id;
		// 申请审核失败原因
		public String reason;
		public String updatetime;
	}
}
