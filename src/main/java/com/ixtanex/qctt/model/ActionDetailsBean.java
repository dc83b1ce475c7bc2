/*
 * Response for an activity detail screen: a status code and one data object that holds related
 * activities plus topList and publiclist, two lists of the same item type.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**活动详情*/ 
public class ActionDetailsBean  implements Serializable{

	public static class ActionDetailsInfo {
		public String pic;//    图片
		public String id;
		public String title;
		public String type;//    类型（如：视频等）
		public String label;//标签
		/**
		 * jumpType is an int here, while ActionDetailTopBean and AdverBean keep their jump type as
		 * a String.
		 */
		public int jumpType;//        跳转类型
		public String audiourl;//        音频类型
		public String updatetime;//    更新时间
		public String username;//用户名
		public String userid;//用户ID
		public String view_count;
	}
	
	public static class RelatedActivitiesInfo{
		public String pic;//    图片
		public String id;
		public String title;
	}
	
	public String statusCode;
	
	public ActionDetailsData data;
	
	public static class ActionDetailsData{
		public List<RelatedActivitiesInfo> relatedActivities;
		public List<ActionDetailsInfo> topList;
		public List<ActionDetailsInfo> publiclist;
	}

	private static final long serialVersionUID = 1L;

}
