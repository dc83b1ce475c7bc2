/*
 * Holds a status code and a list of MarkColumnData entries, a static nested class with id, url and
 * title strings.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class MarkColumnBean implements Serializable {//标签栏目

	/**
	 * 标签
	 */
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	
	public List<MarkColumnData> data;
	
	public static class MarkColumnData {
		
		public String id;
		public String url;//标签图片地址
		public String title;//标签标题
		
	}

}
