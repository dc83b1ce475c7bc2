/*
 * First-entry response: a status code plus a list of ad entries whose fields are all strings.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**第一次進入接口*/ 
public class AdverBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Data is a non-static inner class, so each instance needs an enclosing AdverBean.
	 */
	public class Data{
		public String adsplaytime;
		/**
		 * 标题
		 */
		public String title;
		/**
		 * 广告图片地址
		 */
		public String ad_pic_url;
		/**
		 * 跳转类型
		 */
		public String jumptype;
		/**
		 * 广告属性
		 */
		public String resourceloc;
		/**
		 * 广告可点
		 */
		public String iscantap;
		
	}
	
	/**
	 * 状态码 400 网络异常，200 获取数据成功
	 */
	public String statusCode;
	
	public List<Data> data;

}
