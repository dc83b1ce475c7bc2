/*
 * Response holding a status code and a flat list of related activities, each with a title, an id
 * and a picture URL.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**筛选*/ 
public class ActionListBean  implements Serializable{
	
	public static class RelateActionInfo {
		public String title;
		public String id;
		public String picurl;
	}
	
	public String statusCode;
	
	public List<RelateActionInfo> data;

	private static final long serialVersionUID = 1L;

}
