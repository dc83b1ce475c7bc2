/*
 * Holds a status code and one ActionDetailsData that groups three lists. publiclist and topList
 * share the ActionDetailsInfo type, while relatedActivities uses the smaller
 * RelatedActivitiesInfo. All three nested types are static, so they can be created without a bean
 * instance.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class ActionDetailsBean implements Serializable {

	/**
	 * 返回的数据
	 */
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	
	public ActionDetailsData data;
	
	public static class ActionDetailsData {
		public List<RelatedActivitiesInfo> relatedActivities;
		public List<ActionDetailsInfo> publiclist;
		public List<ActionDetailsInfo> topList;
	}
	
	public static class RelatedActivitiesInfo {
		public String id;
		public String pic;
		public String title;
	}
	
	public static class ActionDetailsInfo{
		
		public String id;
		public String userid;
		public String title;
		public String pic;
		public String label;
		public int jumpType;
		
		public String updatetime;
		public String view_count;
		
		public String username;
		public String type;
		public String audiourl;
		
	}
	

}
