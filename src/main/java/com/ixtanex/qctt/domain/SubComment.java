/*
 * Represents one reply inside a comment's feedback list. It has most of CommentInfo's fields plus
 * realpos and an isShowAll flag that defaults to false.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class SubComment implements Serializable {

	/**
	 * 子评论实体类
	 */
	private static final long serialVersionUID = 2279061188429007875L;
	
	public String comment_post_id;
	public String comment_id;
	public String comment_content;
	public String user_nicename;
	public String comment_date;
	public String comment_zan;
	public String comment_new_type;
	public String headlogo;
	public String area;
	public String lasting;
	public String target;
	public String num;
	
	public String realpos;
	// 专门针对评论列表记录是否展开内容的标志
	public boolean isShowAll;
	
}
