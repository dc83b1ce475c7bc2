/*
 * Serializable, read-only holder for a login result; it has only getters, and every field,
 * including statusCode and grade, is a string.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

/**
 * 登录、第三方登录返回的用户信息
 */
public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String statusCode;
	private String userid;
	private String nickname;
	private String headlogo;
	private String grade;

	public String getStatusCode() {
		return statusCode;
	}

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadlogo() {
		return headlogo;
	}

	public String getGrade() {
		return grade;
	}
}
