/*
 * Maps the update check response: a status code, a download path and update notes.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class VersionBean implements Serializable {

	/**
	 * 更新版本实体类
	 */
	private static final long serialVersionUID = 1L;

	public String statusCode;
	// 下载地址
	public String path;
	// 版本更新信息
	public String info;
	
}
