/*
 * Plain holder for one article link's display and jump data; jumpType and iscollection are ints,
 * isZan is a boolean and every other field is a string.
 */
package com.ixtanex.qctt.model;

public class ArticleJumpInfo {

	public String id;
	public String title;
	public String intro;
	public String picUrl;
	public String lasting;
	public int jumpType;
	public String resourceLoc;
	public String videoTitle;
	public String videlUrl;
	public String rewardType;
	public String is_essence;
	public boolean isZan;
	public String commentNums;
	public String origin;
	public int iscollection;
	public String thumb_count;
	public String read_number;
	public String morejumptype;
	public String more_url;
	public String link_video_url;

}
