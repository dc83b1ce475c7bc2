/*
 * Holds a collected-or-not answer: a status code plus a boolean that defaults to false.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class WheCollection implements Serializable{

	/**
	 * 判断是否收藏的http实体类
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 业务状态码
	 */
	public String statusCode;
	public boolean collection;
}
