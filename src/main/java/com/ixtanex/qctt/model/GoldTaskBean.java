/*
 * Lists coin tasks under a status code, each with an icon URL, title, score rule, instruction URL
 * and a finished flag kept as a string.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoldTaskBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String statusCode;

	public ArrayList<GoldTaskInfo> list;

	public static class GoldTaskInfo {
		public String logoUrl;// 图标URL
		public String title;// 任务标题
		public String score;// 积分规则
		public String instructionURL;// 说明加载URL
		public String isFinished; // 判断是否为已完成
	}
}
