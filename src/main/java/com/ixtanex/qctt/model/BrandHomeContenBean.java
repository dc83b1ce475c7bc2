/*
 * Response for a brand home content feed: a status code and a data object with a list of items and
 * a time string. Each item carries text, pictures, video data, counters and layout hints for the
 * page that shows it.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandHomeContenBean implements Serializable {

	public static class BrandHomeContentData {
		public String title;
		public String intro;
		/**
		 * picUrlList is a plain array, unlike the ArrayList used for the item list.
		 */
		public String[] picUrlList;
		public String post_image;//视频封面
		public String lasting;
		public int jumpType;
		public String resourceLoc;
		public String videlUrl;
		public String is_essence;
		public String CommuntCount;
		public String thumb_count;
		/**
		 * readCount and read_number are separate fields, as are publishTime and publish_time, and
		 * neither member of a pair is filled from the other.
		 */
		public String readCount;
		public String read_number;
		public String followCount;
		public int iscollection;
		public String content;
		public String excerpt;
		public String author;
		public String publishTime;
		public String publish_time;
		public String origin;
		public boolean is_video;
		public String articleType;//对应是页面类型：2是大图1张，3是没有图，4是三张图，5 一张视频
		public String style;//对应是跳转网页显示的样式
		public String parentTitle;//对应是子页面上级页面的名称（例如太阳梦文章A的子页面名称：资讯）
		public String link_cat;//对应是上一页
	}

	public class Data {
		public ArrayList<BrandHomeContentData> list;
		public String time;
	}

	public String statusCode;

	public Data data;

	private static final long serialVersionUID = 1L;

}
