/*
 * Maps the app configuration response: a status code and one Data object. Data holds the server
 * domain, a set of page and API addresses as strings, and a ttk list. Each ttk entry carries a
 * name and picture for the left, middle and right slots.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class QcttConfigBean implements Serializable{
	
	/**
	 * 应用配置实体类
	 */
	private static final long serialVersionUID = 1L;
	public Data data;
	public String statusCode;
	
	public class Data {
		// 服务器域名
		public String serverQcttUrl;
		public String newsURL;
		public String topicsURL;
		public String shareURL;
		public String aboutusURL;
		public String agreementURL;
		public String authorURL;
		public String disclaimerURL;
		public String publicTestURL;
		public String submissionURL;
		public String integral;
		public String mczsapiURL;
		public String mczscmsURL;
		
		public String publicTestActivityURL;
		
		public List<ttk> ttk;
		
		/**
		 * Non-static inner class of Data, which is itself inner to QcttConfigBean.
		 */
		public class ttk{
			public String ttk_leftname;
			public String ttk_leftpic;
			public String ttk_middlename;
			public String ttk_middlepic;
			public String ttk_rightname;
			public String ttk_rightpic;
			
		}
	}
	
	
}
