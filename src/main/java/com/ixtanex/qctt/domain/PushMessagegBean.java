package com.ixtanex.qctt.domain;

/**
 * Does not implement Serializable; jumpType is the only int field and is 0 when unset.
 */
public class PushMessagegBean  {
	
	/**
	 * 推送消息实体类
	 */

	// 新闻标题
	public String title;
	public String excerpt;
	public String articleType;
	 // 新闻跳转 1 图文 2视频 3 话题 4活动
	public int jumpType;
	// 跳转非活动页面的infoid或者活动页面的news_url
	public String resourceLoc;
	// 图片地址
	public String picurl;
	
}
