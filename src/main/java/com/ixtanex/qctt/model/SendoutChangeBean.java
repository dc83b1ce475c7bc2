/*
 * Holds one send-out item under a status code: id, title, JSON content string, label and label id,
 * plus model and template ids.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class SendoutChangeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public SendoutChangeData data;

	public static class SendoutChangeData {
		public String id;
		public String title;
		public String json_content;
		public String label;
		public String labelid;

		public String model_name;// 发送地址URL地址
		public String template_id;
		public String model_id;
	}

}
