/*
 * Maps a topic header as a status code and one Data holding an excerpt and a picture address.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class SpecialTitleBean implements Serializable {

	/**
	 * 首页专题title实体类
	 */
	private static final long serialVersionUID = 1L;

	public Data data;
	public String statusCode;
	
	public class Data{
		public String excerpt;
		public String picurl;
	}
	
}
