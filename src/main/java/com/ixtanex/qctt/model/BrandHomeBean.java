/*
 * Brand home response: a status code and a data object whose list reuses FocusBean.FocusList
 * items.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandHomeBean implements Serializable {

	/**
	 * 状态码 400 网络异常，200 获取数据成功
	 */
	public String statusCode;

	public Data data;

	public class Data {
		public ArrayList<FocusBean.FocusList> list;
	}

	private static final long serialVersionUID = 1L;

}
