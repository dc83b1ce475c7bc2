package com.ixtanex.qctt.domain;

/**
 * These type codes differ from PushSMessagegBean: here 3 means a system message.
 */
public class PushSystemMsgBean {
	
	/**
	 * 推送系统消息实体类
	 */

	public String text;
	public String title;
	// 1资讯 2帖子 3.系统消息
	public String type;
	public String infoid;
	// 关注 粉丝跳转链接
	public String infourl;
	
}
