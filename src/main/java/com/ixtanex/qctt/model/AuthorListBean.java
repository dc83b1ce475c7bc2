/*
 * Response shape for the ranked author list: an int status code and a list of authors, with
 * read-only access through getters.
 */
package com.ixtanex.qctt.model;

import java.util.List;

/**
 * 头条号作者榜（/Userttk/getThirdPartyUserList）
 */
public class AuthorListBean {

	private int statusCode;
	/**
	 * A list here, where AuthorIntroBean's data is a single object.
	 */
	private List<DataBean> data;

	public int getStatusCode() {
		return statusCode;
	}

	public List<DataBean> getData() {
		return data;
	}

	/** 一位作者 */
	public static class DataBean {
		private String id;
		private String headlogo;
		private String user_nicename;
		private String view_count;
		private String newscount;
		/**
		 * ranking, view_count and newscount are strings, so they must be parsed before any numeric
		 * comparison or sort.
		 */
		private String ranking;

		public String getId() {
			return id;
		}

		public String getHeadlogo() {
			return headlogo;
		}

		public String getUser_nicename() {
			return user_nicename;
		}

		public String getView_count() {
			return view_count;
		}

		public String getNewscount() {
			return newscount;
		}

		public String getRanking() {
			return ranking;
		}
	}
}
