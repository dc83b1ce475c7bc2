/*
 * Holds the picture, description, title and web address used for one share.
 */
package com.ixtanex.qctt.domain;

public class ShareCarBean {

	// 分享时候实体类
	public String shareimg;
	public String desc;
	public String title;
	public String weburl;
	
}
