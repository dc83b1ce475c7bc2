/*
 * Brand list response with a version string and an int status code.
 */
package com.ixtanex.qctt.model;

import java.util.ArrayList;

public class BrandInfosBean {
	public ArrayList<BrandInfos> data;// 品牌信息
	public String version;
	public int statuses_code;
}
