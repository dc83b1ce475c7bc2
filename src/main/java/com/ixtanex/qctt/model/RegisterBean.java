/*
 * Holds a registration result: a status code, an available flag and the user id.
 */
package com.ixtanex.qctt.model;

public class RegisterBean {

	private static final long serialVersionUID = 1L;
	public String statusCode;
	public String available;// 标示提交是否有错
	public String userId;// 用户ID
}
