/*
 * Lists send-out models, each with a name, a picture and an id.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class SendoutModelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public List<SendoutModelData> data;

	public static class SendoutModelData {
		public String name;
		public String pic;
		public String id;
	}
}
