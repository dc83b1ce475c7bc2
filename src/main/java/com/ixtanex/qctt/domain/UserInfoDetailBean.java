/*
 * Maps the user detail response: a status code and one Data holding the login phone, nickname and
 * avatar address.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class UserInfoDetailBean implements Serializable {

	/**
	 * 获取用户信息详情的实体类
	 */
	private static final long serialVersionUID = 1L;

	public Data data;
	public String statusCode;

	public class Data {
		// 用户的手机号
		public String user_login;
		// 用户昵称
		public String nickname;
		// 用户头像URL
		public String headlogo;
	}
}
