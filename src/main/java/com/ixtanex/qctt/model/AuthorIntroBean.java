/*
 * Response shape for an author page: a status code, the author's info, and a list of items of
 * BrandHomeContenBean's content type.
 */
package com.ixtanex.qctt.model;

import java.util.List;

/**
 * 作者主页（/Userttk/userNewsList）：作者信息与其文章、视频列表
 */
public class AuthorIntroBean {

	private int statusCode;
	private DataBean data;

	public int getStatusCode() {
		return statusCode;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		public UserinfoBean userinfo;
		/**
		 * Reuses BrandHomeContenBean's item type, so list code written for that type can show
		 * these items.
		 */
		public List<BrandHomeContenBean.BrandHomeContentData> videolist;

		/** 作者 */
		public static class UserinfoBean {
			public String id;
			public String headlogo;
			public String user_nicename;
			public String description;
			public String view_count;
			public String newscount;
		}
	}
}
