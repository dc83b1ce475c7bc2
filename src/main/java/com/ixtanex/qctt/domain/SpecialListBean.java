/*
 * Maps the home-page topic lists: a status code and a list of Data groups, each a title with its
 * NewsList items. The items repeat the fields of NewsListBean's entries and add parentTitle.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialListBean implements Serializable {

	/**
	 * 首页专题列表实体类
	 */
	private static final long serialVersionUID = 1L;
	
	public ArrayList<Data> data;
	public String statusCode;
	
	public class Data{
		public String title;
		public ArrayList<NewsList> newsList;
		public class NewsList{
			public String title;
			public String excerpt;
			public String resourceLoc;
			public String articleType;
			public String readCount;
			public String publishTime;
			public String[] picUrlList;
			public String style;
			public String CommuntCount;
			public String author;
			public String origin;
			public String parentTitle;
			// 1 图文 2 视频 3 话题 4 活动
			public int jumpType;
		}
	}
}
