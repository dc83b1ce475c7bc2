package com.ixtanex.qctt.domain;

/**
 * Check available as the text "0" or "1"; it is not a boolean.
 */
public class RegisterBean {

	
	/**
	 * 用户注册的接口实体类
	 */
	private static final long serialVersionUID = 1L;
	// 业务状态码
	public String statusCode; 
	// 0 : 表示该用户名尚无人注册 1: 表示用户已经注册
	public String available;
	// 用户名
	public String userId;  
	
}
