/*
 * Comment list response: a status code and data holding a comment count string and the comments,
 * each with its replies as SubComment items.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class CommentListBean implements Serializable {

	public String statusCode;
	
	public class Data{
		
		/**
		 * isExpand and curShowPos are view state kept on each comment next to the fields that come
		 * from the response.
		 */
		public class CommentList{
			public String headicUrl;
			public String name;
			public String commentId;
			public String publishTime;
			public String praiseCount;
			public String isPraise;
			public String content;
			
			public boolean isExpand;//是否展开 默认false
			public List<SubComment> subCommentList;
			public int curShowPos;//当前显示的位置
			
		}
		public String comment_count;
		public List<CommentList> commentList;
	}
	public Data data;

	private static final long serialVersionUID = 1L;

}
