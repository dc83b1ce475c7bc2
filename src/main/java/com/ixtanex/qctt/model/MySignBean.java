/*
 * Lists sign-in days, each with a date and an isign value, together with a status code, an info
 * message and a signed-days hint.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的签到列表
 */
public class MySignBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<MySignInfo> data;
	public String info;
	public String statusCode;
	public String time; // 已签到天数提示

	public static class MySignInfo {
		public String date;// 日期
		public String isign;
	}

}
