/*
 * Holds a token with its status code and message.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class TokenEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String statusCode; // 状态码
	public String message;// 提示信息
	public String token; // token 用于以后页面的跳转

}
