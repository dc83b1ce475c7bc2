/*
 * Holds one page of a news comment list: a total and status code, plus one CommentInfo per
 * top-level comment. Each CommentInfo carries its own list of SubComment replies. Its boolean and
 * int fields hold screen state such as the expand flag and pager position, next to the string
 * fields.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class NewsCommentBean implements Serializable{

	/**
	 * 新闻评论列表实体类
	 */
	private static final long serialVersionUID = 1L;
	public String total;
	public String statusCode;
	public List<CommentInfo> data;
	
	public static class CommentInfo {
		public String comment_post_id;
		public String comment_id;
		public String comment_content;
		public String user_nicename;
		public String comment_date;
		public String comment_zan;
		public String comment_new_type;
		public String type;
		public String display_type;
		public String jumptype;
		public String target;
		public String url;
		// 1正常 2拍客 3热评
		public String level;
		// 是否可以调到大图界面1可以，0不可以
		public String num;
		public String headlogo;
		/**
		 * Replies to this comment, typed as the separate SubComment class, which repeats most of
		 * these field names.
		 */
		public List<SubComment> feedback;
		public String lasting;
		public String feedback_ids;
		public String img;
		// 用于控制评论列表展开和收起标志
		public boolean isExpand;
		// 1地址,2品牌车系车型
		public String area;
		public String hint;
		
		// 多种type的 使用viewpager滑动记录当前position
		public int curShowPos;
		public boolean isFlagData;
	}
	
	
}
