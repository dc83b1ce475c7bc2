/*
 * Holds a user's detail data under a status code: login name, avatar, grade, nickname and
 * registration time.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

/**
 * 
 * 描述：用户根据ID获取详细个人信息类
 * 
 */
public class UserInfoDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String statusCode;
	/**
	 * 输出当前的ID，用于收藏，订阅等请求
	 */
	public Data data;

	public class Data {
		public String user_login; // 显示昵称
		public String headlogo; // 头像背后的图片
		public String grade; // 显示等级（0菜鸟，1皮毛，2中级，3精英）
		public String nickname; // 下面显示的昵称
		public String user_registered; // 注册时间
	}
}
