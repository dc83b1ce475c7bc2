/*
 * Holds three Strings, statusCode, code and gold, with no nested types.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class GoldScoreBean implements Serializable {//签到  金币

	/**
	 * 点击签到时的后台数据
	 */
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	public String code;//弹出代码
	
	public String gold;//弹出金币
	

}
