package com.ixtanex.qctt.model;

/**
 * 推送过来新闻信息类
 */
public class PushSMessagegBean {
	/**
	 * 跳转界面
	 */
	public String type;
	/**
	 * 信息ID
	 */
	public String infoid;
}
