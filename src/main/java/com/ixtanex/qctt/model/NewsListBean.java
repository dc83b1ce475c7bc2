/*
 * Carries a news list page under a status code: a refresh value, a title and news items with
 * source, type, counts, excerpt, jump type, picture list and more-link data.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public Data data;

	public class Data {
		public String refiesh;
		public String title;// 如果不是主编推荐 就不用往下执行刷新
		public ArrayList<NewsList> newsList;

		/**
		 * NewsList sits inside the inner Data, so a new instance needs a Data, which in turn needs
		 * a NewsListBean; GroupNewsEntity uses it by this full name.
		 */
		public class NewsList {
			public String resourceLoc;// 新闻信息源

			public String articleType; // 0普通新闻，1视频新闻

			public String type; // 对应的底部checkbox的新闻类别，编辑推荐不返回
			public String title;// 新闻标题
			public String publishTime;// 发表时间
			public String readCount;// 阅读数量
			public String excerpt;// 文字摘录内容

			public String followCount;// 评论数量
			public String origin; // 新闻的来源
			public String author; // 作者

			public int jumpType;// 跳转位置信息，咨询发表，自媒体发表，点睛品牌新闻发表，点睛品牌文章发表，话题发表，焦点，图片，车型新车，导购，车型论坛，外部链接新闻，外部链接视频
			public String link_excerpt;
			public String is_essence;
			public String link_video_url;
			public String CommuntCount;// 评论数量
			public String[] picUrlList;// 新闻图片地址列表
			public String more_url;// 跳转URL地址
			public String morejumptype;// 跳转方式
			public String style;
		}
	}

}
