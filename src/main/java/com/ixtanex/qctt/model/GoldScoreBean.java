/*
 * Holds a coin score, its rule code and a status code, all as strings.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class GoldScoreBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String gold;  //积分数
	public String code;    //积分规则
	public String statusCode;  //状态码
}
