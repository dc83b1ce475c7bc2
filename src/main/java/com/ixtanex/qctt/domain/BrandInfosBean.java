/*
 * Holds an int statuses_code, a version string and an ArrayList of BrandInfos, a non-static inner
 * class.
 */
package com.ixtanex.qctt.domain;

import java.util.ArrayList;

public class BrandInfosBean {
	
	
	public int statuses_code;
	public String version;
	public ArrayList<BrandInfos> data;
	public class BrandInfos {
		public String brand_AZ; // 品牌首字母
		public String brand_name; // 品牌名字
		public String brand_logo; // url
		public String brand_id; // 品牌id
	}
	 
}
