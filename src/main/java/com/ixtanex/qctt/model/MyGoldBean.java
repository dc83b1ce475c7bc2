/*
 * Holds a user's total score and a status code, plus a list of daily entries, each pairing that
 * day's score gain with its date string.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的金币
 */
public class MyGoldBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String totalScore;// 用户总分
	public String statusCode;// 状态码
	public List<Data> list;

	public class Data {
		public String goldScore;// 日增长积分
		public String createdate;// 修改时间
	}
}
