/*
 * Holds a status code and one Data with a comment count and a list of CommentList entries, nested
 * as non-static inner classes two levels deep.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class CommentListBean implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String statusCode;
	
	public Data data;
	
	public class Data{
		
		public String comment_count;
		public List<CommentList> commentList;
		
		public class CommentList {
			
			public String commentId;
			public String headicUrl;
			public String name;
			public String content;
			public String publishTime;
			public String praiseCount;
			
			public String isPraise;
			public List<SubComment> subCommentList;
			
			/**
			 * Unlike the other fields, these two hold view state; a new entry starts collapsed at
			 * position 0.
			 */
			public boolean isExpand;//是否展开
			public int curShowPos;//list展开回到当前位置
			
		}
	}

}
