/*
 * Maps the post form for one chosen model: a status code and one SendoutChangeData with model,
 * template and label ids, plus json_content kept as an unparsed string.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class SendoutChangeBean implements Serializable{

	/**
	 * 获取不同model的发表界面内容 实体类
	 */
	private static final long serialVersionUID = 1L;
	public SendoutChangeData data;
	public String statusCode;
	
	public static class SendoutChangeData{
		public String model_name;
		public String model_id;
		public String title;
		public String template_id;
		public String label;
		public String labelid;
		public String id;
		public String json_content;
	}
}
