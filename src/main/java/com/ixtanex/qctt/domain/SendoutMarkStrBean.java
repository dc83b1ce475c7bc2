/*
 * Holds a single string field, markStr, as the whole response.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class SendoutMarkStrBean implements Serializable {

	/**
	 * 网络请求接口getMarkStr实体类
	 */
	private static final long serialVersionUID = 1L;
	// 是否发表成功，是否成为拍客
	public String markStr;
}
