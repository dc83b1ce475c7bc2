package com.ixtanex.qctt.model;

import java.io.Serializable;

/**
 * 
 * 描述：此类用于存储的数据库信息一部分与原有信息也存在差异，所以与原有的类不同，所以新建一个实体类
 * 
 */
public class NewsInfoLocalEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable after fields are added, as long as
	 * existing fields keep their types.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 当前位置在列表中是第几个的位置 子位置号
	 */
	public int subPos;
	/**
	 * 文件ID
	 */
	public String id;
	/**
	 * 资源位置
	 */
	public String resourceLoc;

	/**
	 * 类型
	 */
	public String type;
	/**
	 * 标题
	 */
	public String title;

	/**
	 * 发表时间
	 */
	public String publishTime;

	/**
	 * 评论数量
	 */
	public String CommuntCount;
	/**
	 * 文字摘录内容
	 */
	public String excerpt;
	/**
	 * 关联集团ID
	 */
	public String group;
	/**
	 * 俱乐部名
	 */
	public String name;
	/**
	 * 集团分类ID
	 */
	public String grouptype;
	/**
	 * 集团视频图片
	 */
	public String pic;
	/**
	 * 是否关注
	 */
	public String is_follow;
	/**
	 * 是否点击
	 */
	public String is_click;
	/**
	 * 俱乐部数量
	 */
	public String count;
	/**
	 * 新闻的风格ID
	 */
	public String style;

	/**
	 * 作者
	 */
	public String author;
	/**
	 * Stored as text, like the other counts here.
	 */
	public String followCount;
	/**
	 * 阅读数量
	 */
	public String readCount;
	/**
	 * 链接摘录信息
	 */
	public String link_excerpt;

	/**
	 * 链接图片地址
	 */
	public String link_image;

	/**
	 * 链接视频地址
	 */
	public String link_video_url;
	/**
	 * 链接分类
	 */
	public String link_cat;
	/**
	 * 跳转方式
	 */
	public int jumpType;
	/**
	 * 更多的跳转URL地址
	 */
	public String more_url;
	/**
	 * 更多的跳转方式
	 */
	public String morejumptype;
	/**
	 * 集合新闻图片列表
	 */
	public String[] picUrlList;
	/**
	 * 视频的时间长度
	 */
	public String lasting;

	/*
	 * 出处
	 */
	public String origin;
	/**
	 * Text, matching NewsListBean, where 0 is ordinary news and 1 is video.
	 */
	public String articleType;
}
