package com.ixtanex.qctt.model;

import java.io.Serializable;

/**
 * 
 * 描述：存储分享参数部分参数
 * 
 */
public class ShareLoginEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps saved instances readable after fields are added. isCollection
	 * is an int flag, while isZan is a boolean.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 实体ID
	 */
	public String entityId;

	/**
	 * 当前位置，如果是Listview，就是代表第几个item
	 */
	public int position;

	/**
	 * 是否收藏 0取消收藏 1收藏
	 */
	public int isCollection;
	/**
	 * 是否赞过
	 */
	public boolean isZan;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 图片地址
	 */
	public String picUrl;
	/**
	 * 分享地址
	 */
	public String shareUrl;
	/**
	 * 赞数量
	 */
	public String zanCount;
	/**
	 * 收藏Url地址
	 */
	public String collectionUrl;

	/**
	 * 赞Url地址
	 */
	public String zanUrl;
}
