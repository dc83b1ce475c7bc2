package com.ixtanex.qctt.domain;

/**
 * type is a String, so compare it with "1" to "4" as text.
 */
public class PushSMessagegBean {
	
	/**
	 * 推送消息实体类
	 */

	public String infoid;
	// 1资讯 2帖子 3视频 4话题
	public String type;
}
