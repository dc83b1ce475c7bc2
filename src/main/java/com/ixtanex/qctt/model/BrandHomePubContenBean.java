/*
 * Response for a brand home public feed: a status code and a data object holding a list of posts
 * and a time string.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandHomePubContenBean implements Serializable {

	public static class BrandHomePubContentData {
		public String pic;// 图片
		public int jumpType;//跳转类型
		public String id;
		public String title;
		public String label;//标签
		public String labelid;//标签ID
		public String is_essence;//1-是活动，2-非活动
		public String audiourl;//音频地址                 
		public String updatetime;// 更新时间
		public String username;//用户名                 
		public String userid;//用户ID                  
		public String view_count; //阅读数
		public String content;//详细描述 备注：如果为空说明是大图

	}

	public String statusCode;

	public Data data;

	/**
	 * This Data has the same shape as BrandHomeContenBean.Data but holds public-feed items.
	 */
	public class Data {
		public ArrayList<BrandHomePubContentData> list;
		public String time;
	}

	private static final long serialVersionUID = 1L;

}
