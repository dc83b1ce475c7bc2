/*
 * Keeps a user's profile in private fields behind getters and setters: user and device ids,
 * nickname, avatar, chosen and located provinces, grade, registration time, live permission, user
 * group, and the boolean isSelProvince. Each accessor reads or writes exactly one field with no
 * checks, so null and blank values pass straight through.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

/**
 * 
 * 描述：用户信息存储实体类
 * 
 */
public class UserInfo implements Serializable { // 同步服务器个人信息时用

	private String userId;
	private String deviceId;
	private String nickName; // 昵称
	private String headLogo;// 头像
	private String selProvince; // 用户手动选择的省份
	private String curProvince; // 当前定位的省份
	private String grade;// 与对应笨笨关联的用户的当前等级
	private String user_registered;// 注册时间
	private String is_live_permission;
	private String user_level; // 用户组 0,普通用户 1，记者 2 专访组，3直播组 4 运营组
	
	/**
	 * The only boolean field; it starts false on a new instance until setSelProvince(boolean) is
	 * called.
	 */
	private boolean isSelProvince; // 界面所暂时要用到的数据

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadLogo() {
		return headLogo;
	}

	public void setHeadLogo(String headLogo) {
		this.headLogo = headLogo;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCurProvince() {
		return curProvince;
	}

	public void setCurProvince(String curProvince) {
		this.curProvince = curProvince;
	}

	public String getSelProvince() {
		return selProvince;
	}

	public void setSelProvince(String selProvince) {
		this.selProvince = selProvince;
	}

	public String getUser_registered() {
		return user_registered;
	}

	public void setUser_registered(String user_registered) {
		this.user_registered = user_registered;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getIs_live_permission() {
		return is_live_permission;
	}

	public void setIs_live_permission(String is_live_permission) {
		this.is_live_permission = is_live_permission;
	}

	/**
	 * The getter for the flag is isSelProvince(), while getSelProvince() returns the province
	 * name.
	 */
	public boolean isSelProvince() {
		return isSelProvince;
	}

	/**
	 * Overloads setSelProvince(String): a boolean argument sets the flag and a String sets the
	 * province name, so the argument type alone picks the field.
	 */
	public void setSelProvince(boolean isSelProvince) {
		this.isSelProvince = isSelProvince;
	}

}
