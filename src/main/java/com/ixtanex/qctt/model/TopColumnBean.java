/*
 * Lists top columns under a status code, each with a name, channel id, type, delete flag and a
 * selected state.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：顶部栏目实体
 * 
 */
public class TopColumnBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String statusCode;
	public List<TopColumnData> data;

	public static class TopColumnData {
		public String name; // 显示栏目标题名字
		public String term_id; // 频道ID，用于获取内容
		public String type; // /0表示数据已删除，1表示数据正常
		/**
		 * type为0用到
		 */
		public int is_delete; // /0表示固定后不能删除，1表示数据可删除
		/**
		 * 静态标识，此类为防止数据被冲刷后，界面能自己现实原有的样式
		 */
		public boolean isSelect; // 是否选中状态
	}

}
