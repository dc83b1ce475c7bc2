/*
 * Maps search results: a list of title and infoid pairs plus a statuses_code.
 */
package com.ixtanex.qctt.domain;

import java.util.List;

public class SearcResultBean {

	/**
	 * 搜索结果实体类
	 */
	
	public List<MyData> data;
	public String statuses_code;
	
	public class MyData{
		public String title;
		public String infoid;
	}
	
}
