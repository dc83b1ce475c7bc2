/*
 * Plain holder with public fields; jumpType is its only int.
 */
package com.ixtanex.qctt.domain;

public class ArticleJumpInfo {
	
	public int jumpType;
	public String picUrl;
	public String title;
	public String resourceLoc;
	public String commentNums;
	public String rewardType;//悬赏类型(1文章,4视频,5音频)
}
