package com.ixtanex.qctt.model;

import java.io.Serializable;

/**
 * 用户等级实体
 */
public class MyGradeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public String grade; // 用户等级
	public String gradename;// 描述 例如：坚持学习，继续加油
	/**
	 * A count kept as text, so parse it before any comparison or arithmetic.
	 */
	public String surplus; // 距离下一等级还需要签到的天数
	public String todycode;// 当天签到状态提示
	public String code;// 当前用户已经签到的天数
	public String hello;// 打招呼返回 用于用户自己选择的成语教学
	public String grade_url;
	public String wap;
}
