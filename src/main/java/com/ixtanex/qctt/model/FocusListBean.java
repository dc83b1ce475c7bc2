package com.ixtanex.qctt.model;

import java.util.List;

/**
 * Response wrapper for the focus list. statuses_code below is an int, while most beans in this
 * package keep their status as a String.
 */
public class FocusListBean {
	public Data data;
	public int statuses_code;
	private static final long serialVersionUID = 1L;

	public class Data {
		public List<FocusData> list;
		public String refiesh;// 是否刷新，0是刷新，1是增加

	}
	public static class FocusData {
		public String id;// 文章ID
		public String title;// 文章标题
		public String edition;// 出刊通顶端
		public String content;// 签名内容
		public String userid;// 用户ID
		public String pic;// 图片地址
		public String username;// 用户名称
		public String updatetime;// 更新时间
		public String is_essence;// 是否是精华
		public String view_count;// 阅读数量
		public String audiourl;// 音频地址
		public String labelid;// 头条图标样式类别
		public String label;// 头条标签文字
		public int jumpType;		
		
	}

}
