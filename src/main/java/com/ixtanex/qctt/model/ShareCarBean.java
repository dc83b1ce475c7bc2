/*
 * Holds share data for a car: web URL, description, title and image.
 */
package com.ixtanex.qctt.model;

public class ShareCarBean  {
	
	public String weburl;  //两个url地址
	public String desc;
	public String title;  //标题
	public String shareimg;  //图片
	
}
