/*
 * Maps a published post's content as a status code and a list of SendoutData pieces, each with a
 * type, its content and a length.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class SendoutContentBean implements Serializable{
	
	/**
	 * 获取发表文章内容详情 实体类
	 */
	private static final long serialVersionUID = 1L;
	public List<SendoutData> sendListData;
	public String statusCode;
	
	public static class SendoutData{
		public String type;
		public String content;
		// 视频和音频的长度
		public String lasting;
	}
	
}
