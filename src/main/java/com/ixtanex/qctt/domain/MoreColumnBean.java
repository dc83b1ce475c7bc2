/*
 * Holds a status code and a list of Data entries, each with its own list of columns.
 * ChannelColumnInfo is static and sits in the outer bean, so unlike Data it can be created without
 * an enclosing instance.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class MoreColumnBean implements Serializable {//频道栏目-- 更多

	private static final long serialVersionUID = 1L;

	public String statusCode;

	public List<Data> data;

	public class Data {
		public String classId;//频道类id
		public String classTitle;//频道类title
		public String classPicUrl;
		
		public List<ChannelColumnInfo> columnList;//频道栏目list
		
	}
	
	
	public static class ChannelColumnInfo{
		
		public String columnId;
		public String picUrl;
		public String title;
		public int jumpType;
			
	}
	
	

}
