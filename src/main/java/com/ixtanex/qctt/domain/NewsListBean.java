/*
 * Maps the news list response: a status code and one Data object. Data holds a title, a refiesh
 * value and the NewsList entries, each giving one item's text, counts, images, layout style and
 * jump target.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsListBean implements Serializable {

	/**
	 * 新闻列表接口实体类
	 */
	private static final long serialVersionUID = 1L;
	
	public Data data;
	public String statusCode;
	
	public class Data{
		public ArrayList<NewsList> newsList;
		public String title;
		public String refiesh;
		/**
		 * Non-static inner class, so building one by hand needs an enclosing Data instance.
		 */
		public class NewsList{
			// 新闻标题
			public String title;
			public String excerpt;
			// 新闻类别，标识资讯/帖子/视频
			public String articleType;
			// 新闻浏览点数
			public String readCount;
			// 新闻发布时间
			public String publishTime;
			// 新闻图片链接
			public String[] picUrlList;
			// 新闻样式
			public String style;
			public String resourceLoc;
			// 作者
			public String author;
			// 来源
			public String origin;
			// 评论数
			public String CommuntCount;
			// 新闻跳转 1 图文 2视频 3 话题 4活动
			public int jumpType;
			
		}
	}
	

	
}
