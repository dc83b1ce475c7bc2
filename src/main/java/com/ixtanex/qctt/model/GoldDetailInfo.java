/*
 * Holds a user's coin total, the amount soon to expire and a status code, plus the coin history
 * grouped by day, where each day holds its own list of entries; every value is kept as a string.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class GoldDetailInfo implements Serializable {

	private static final long serialVersionUID = 2384244617143831957L;
	public String totalScore;// 用户总金币
	public String consumption;// 即将过期的金币数量
	public String statusCode;// 状态码
	public List<Data> data;

	public class Data {
		public String createdate; // 解接口的时候为了方便排序再加了此参数
		public String day;// 日期
		public List<EachDayInfoList> list;// 当天的每条金币详情

		public class EachDayInfoList {
			public String scoreCoin;// 积分金币，正数为加，负数为扣
			public String data;// 详情内容
			public String title;// 标题
		}
	}
}
