/*
 * Maps the list of posting models: a status code and, for each model, its name, picture and id.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class SendoutModelBean implements Serializable {

	/**
	 * 获取发表model的实体类
	 */
	private static final long serialVersionUID = 1L;

	public String statusCode;
	public List<SendoutModelData> data;

	public static class SendoutModelData {
		public String name;
		public String pic;
		public String id;
	}
}
