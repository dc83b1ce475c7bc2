/*
 * Holds a creator's nickname, avatar, day count, publish grade and rights, and maps the grade to
 * star and level image resources.
 */
package com.cyderix.qctt.ui.me.entity;

import com.cyderix.qctt.R;

/**
 * 自媒体等级
 */
public class TtkGradeEntity {
	private String nickname;
	private String avatar;
	private String days;
	private int publish_grade;//发布者等级
	private String rights;
	
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public int getPublish_grade() {
		return publish_grade;
	}
	public void setPublish_grade(int publish_grade) {
		this.publish_grade = publish_grade;
	}
	public String getRights() {
		return rights;
	}
	public void setRights(String rights) {
		this.rights = rights;
	}
	/**
	 * Starts from the grade 1 star and replaces it only for grades 2 to 5, so grade 3 yields
	 * ic_my_star_3 while 0, 1, 6 or negative values all fall back to ic_my_star_1.
	 */
	public int getUserStarRes() {
		int res = R.mipmap.ic_my_star_1;
		switch (publish_grade) {
		case 2:
			res = R.mipmap.ic_my_star_2;
			break;
		case 3:
			res = R.mipmap.ic_my_star_3;
			break;
		case 4:
			res = R.mipmap.ic_my_star_4;
			break;
		case 5:
			res = R.mipmap.ic_my_star_5;
			break;
		}
		return res;
	}
	
	/**
	 * Uses the same mapping as getUserStarRes but returns the level badge images, and out-of-range
	 * grades also return the first level image.
	 */
	public int getUserLevelRes() {
		int res = R.mipmap.ic_ttk_lv1;
		switch (publish_grade) {
		case 2:
			res = R.mipmap.ic_ttk_lv2;
			break;
		case 3:
			res = R.mipmap.ic_ttk_lv3;
			break;
		case 4:
			res = R.mipmap.ic_ttk_lv4;
			break;
		case 5:
			res = R.mipmap.ic_ttk_lv5;
			break;
		}
		return res;
	}
}
