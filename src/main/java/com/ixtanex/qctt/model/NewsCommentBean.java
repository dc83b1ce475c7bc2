/*
 * Holds one page of comments for a news item, a total string and a list of recommended videos
 * under a status code. Each CommentInfo carries its replies as SubComment objects in feedback,
 * plus two booleans and an int beside its string fields.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class NewsCommentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public String total;
	public List<CommentInfo> data;
	public List<RecommendVideoInfo> recommendList;

	public static class RecommendVideoInfo {
		public String title; // 标题
		public String intro;
		public String excerpt;
		public String CommuntCount;
		public String[] picUrlList;
		public String articleType;
		public String publish_time;
		/**
		 * Separate from publish_time; nothing in this class copies one value into the other.
		 */
		public String publishTime; // 发表时间
		public String resourceLoc; // 信息源
		public String read_number; // 数量
		public String post_image; // 带轮播播图的新闻ID
		public String thumb_count;
		public String videlUrl;
		public String origin;
		public String jumpType;
		public String style;



		public String lasting;// 视频时长
		public String type;
		public int iscollection;//是否收藏1收藏，2未收藏
	}

	/**
	 * CommentInfo is static, so it can be created without an enclosing NewsCommentBean.
	 */
	public static class CommentInfo {
		public String comment_date; // 时间
		public String comment_content; // 要显示的评论内容
		public String type; // 类型
		public String lasting; // 录音评论的时长
		public String comment_id; // 评论ID
		public String target; // 回复谁，显示别人地名字
		public String feedback_ids; // 回复内容时，子评论ID
		public String headlogo; // 头像
		public String num; // 显示第几楼
		public String comment_post_id; // 评论新闻ID
		public String area; // 地区
		public String img; // 录音评论显示出来的图片
		public String comment_zan; // 点赞的数量
		public List<SubComment> feedback; // 子评论
		public String user_nicename; // 显示用户的昵称
		public String comment_new_type; // 1 为集团新闻评论
		public String level;
		public String jumptype; // 等于1 为直接是三级，否则为二级 用于判断
		public String display_type; // 字段显示为是否显示
		public String hint; // 最热评论时精彩有轨的时候有此字段是红色要显示的
		public String link_excerpt; // 直播图片的链接
		public String url;

		public boolean isExpand; // 子评论是否展开 默认为不展开
		public boolean isFlagData; // 是否是特殊标记数据，如 最热评论 最新评论 还有更多等标记数据

		public int curShowPos;

	}

}
