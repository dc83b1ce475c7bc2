/*
 * Carries the hot-search response: a status code and a Data object whose wordList holds the search
 * words as plain strings.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class PopularSearchBean implements Serializable{

	/**
	 * 热门搜索实体类
	 */
	private static final long serialVersionUID = 1L;

	public Data data;
	public String statusCode;
	
	public class Data{
		public ArrayList<String> wordList;
	}
}
