/*
 * Carries a pushed news item: title, picture URL, excerpt, source location, article type and jump
 * type.
 */
package com.ixtanex.qctt.model;

/**
 * 推送过来新闻信息类
 */
public class PushMessagegBean {
	public String title;
	public String picurl;
	public String excerpt;
	public String resourceLoc;
	public String articleType;
	public int jumpType;

}
