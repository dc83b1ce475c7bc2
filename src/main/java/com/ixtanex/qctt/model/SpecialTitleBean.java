/*
 * Holds a special page header: a picture URL and an excerpt.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class SpecialTitleBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	public Data data;
	
	public class Data{
		public String picurl; // 头部titie图片地址
		public String excerpt; // 头部titie内容
	}
}
