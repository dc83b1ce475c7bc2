/*
 * Holds a status code, a page of Data entries and an is_last_page marker. Data is a non-static
 * inner class, so each instance is tied to an AcademyBean.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class AcademyBean implements Serializable {//车学院
	
	private static final long serialVersionUID = 1L;

	public String statusCode;
	
	public List<Data> data;
	
	public String is_last_page;
	public class Data {
		
		public String title;
		public String excerpt;
		public String picUrl;
		
		public String articleType;
		public int jumpType;
		public String jumpUrl;
		
		public String resourceLoc;
		public String publishTime;
		public String readCount;
		
	}
}
