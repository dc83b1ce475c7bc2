/*
 * Groups channel columns into classes, each with an id, title and picture, under a status code.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class MoreColumnBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String statusCode;
	public List<Data> data;

	public static class ChannelColumnInfo {
		public String title; // 标题
		public String picUrl; // 图片URL地址，用于界面显示
		public int jumpType; // 跳转方式，用于判断具体跳转到哪个界面
		public String columnId; // 具体栏目ID,用于获取具体栏目下的详细内容
	}

	/**
	 * Data is an inner class, so creating one needs an enclosing MoreColumnBean, unlike the static
	 * ChannelColumnInfo.
	 */
	public class Data {
		public String classId;
		public String classTitle;
		public String classPicUrl;
		public List<ChannelColumnInfo> columnList;
	}
}
