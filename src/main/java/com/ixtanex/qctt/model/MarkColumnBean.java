/*
 * Carries a status code and a list of mark columns, each made of an id, a title and a URL.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class MarkColumnBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String statusCode;
	public List<MarkColumnData> data;

	public static class MarkColumnData {
		public String id;
		public String title;
		public String url;
	}
}
