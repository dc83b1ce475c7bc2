/*
 * Maps the column list: a status code and one TopColumnData per column with id, type, name and an
 * integer is_delete value.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目实体类
 */
public class TopColumnBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String statusCode;
	/**
	 * 栏目
	 */
	public List<TopColumnData> data;
	
	public static class TopColumnData{
		
		public String term_id;
		public String type;
		public String name;
		public int is_delete;

		/**
		 * Starts false on every new entry.
		 */
		public boolean isSelect;
		
	}
}
