/*
 * Lists send-out content parts under a status code, each with a type, its content and a lasting
 * value.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class SendoutContentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String statusCode;
	public List<SendoutData> sendListData;

	public static class SendoutData {
		public String type; // 0文字视频 1图片 2音频
		public String content;
		public String lasting; // lasting为显示
	}

}
