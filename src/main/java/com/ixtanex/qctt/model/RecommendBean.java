/*
 * Lists chief editor picks under a status code, each with an id, essence flag, source, title, one
 * picture, comment count and jump type.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 主编推荐列表类
 */
public class RecommendBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String statusCode;// 表示请求是否成功，01表示请求成功数据;02返回的数据为错误数据
	public List<Recommend> data;

	public class Recommend {

		/** 新闻详情请求URL所需 */
		public String id;// 新闻ID
		public String is_essence;// 是否点睛
		public String resourceLoc;// 资源地址

		public String title;// 新闻标题
		public String pic;// 新闻图片，我们在列表页只需要用到一张图片

		public String comment_count; // 评论数量
		public int jumpType;// 跳转位置信息，咨询发表，自媒体发表，点睛品牌新闻发表，点睛品牌文章发表，话题发表，焦点，图片，车型新车，导购，车型论坛，外部链接新闻，外部链接视频

	}
}
