/*
 * Describes group news pages: a refresh flag, two time strings and a list of groups, each with
 * picture, titles, ids, follow and click flags and its own news items.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupNewsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public Data data;

	public class Data {
		public String refiesh;// 是否刷新单前的集团页面  
		public String time;// 下拉刷新集团页面的时间
		public String currenttime;// 下拉刷新集团页面时间
		public List<GroupData> tag;// 集团新闻信息
	}

	public class GroupData {
		public String pic;// 对应车型测评的图片地址
		public String group;// 集团信息的大标题
		public String grouptype;// 集团信息对应的车型
		public String id;// 车型ID用于车型测评等数据的跳转
		public String is_follow;
		public String is_click;
		public String count;
		public String name;
		/**
		 * Reuses NewsListBean.Data.NewsList, so a change to that class changes what each group's
		 * content list holds.
		 */
		public ArrayList<NewsListBean.Data.NewsList> newlist;// 集团的内容列表
	}
}
