/*
 * Holds a system message: text, title, jump URL, message type and an info id.
 */
package com.ixtanex.qctt.model;

/**
 * 系统消息类
 */
public class PushSystemMsgBean {
	/**
	 * 收费会员到期时间
	 */
	public String text;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 系统消息跳转接口
	 */
	public String infourl;
	/**
	 * 消息类型
	 */
	public String type;
	
	public String infoid;
}
