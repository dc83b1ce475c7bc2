package com.ixtanex.qctt.model;

import java.io.Serializable;

/**
 * Child comment used in CommentInfo.feedback. It lacks the parent's type and img fields, so audio
 * replies carry only lasting.
 */
public class SubComment implements Serializable {
	private static final long serialVersionUID = 2279061188429007875L;

	public String comment_date; // 时间
	public String comment_content; // 要显示的评论内容
	public String lasting; // 录音评论的时长
	public String comment_id; // 评论ID
	public String target; // 回复谁，显示别人地名字
	public  String headlogo; // 头像
	public String num; // 显示第几楼
	public String comment_post_id; // 评论新闻ID
	public String area; // 地区
	public String comment_zan; // 点赞的数量
	public String user_nicename; // 显示用户的昵称
	public String comment_new_type; // 1 为集团新闻评论
	public String realpos; // 真实位置 0 显示1--1,便于后面子评论按顺序

	public boolean isShowAll;// 是否显示大图 默认不显示

}
