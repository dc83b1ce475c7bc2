/*
 * Keeps the current user's profile as one JSON string under "userinfo.obj" in CacheUtils, with the
 * id also under "userId" and mirrored in BaseApplication.userID. Every getter reads and parses the
 * stored JSON again, and every setter reads it, changes one field and writes the whole object
 * back, so no in-memory copy can go stale. Both province getters fall back to "北京" when the stored
 * value is blank.
 */
package com.ixtanex.qctt.app;

import com.ixtanex.qctt.model.UserInfo;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;

/**
 * 用户信息帮助类
 * 
 */
public class UserInfoHelper {
	/**
	 * Secondary id store, read only when the id inside the stored UserInfo is blank.
	 */
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_USER_INFO = "userinfo.obj";
	
	private void test() {
		
	}
	
	/**
	 * 检查是否处于登录状态
	 * 
	 * @return true - 是
	 */
	public static boolean isLogin() {
		String userId = getUserId();
		// A blank id or "0" both count as logged out.
		if (StringUtils.isBlank(userId) || userId.equals("0")) {
			return false;
		}
		return true;
	}
	
	/**
	 * 设置用户ID
	 */
	public static void setUserId(String userId) {
		// Writes the id to three places (the "userId" key, the static field and the UserInfo
		// JSON), so every reader sees the same value.
		CacheUtils.putString(KEY_USER_ID, userId);
		BaseApplication.userID = userId;
		UserInfo userInfo = getUserInfo();
		userInfo.setUserId(userId);
		setUserInfo(userInfo);
	}
	
	/**
	 * 获取用户ID
	 */
	public static String getUserId() {
		String userId = "";
		UserInfo userInfo = getUserInfo();
		userId = userInfo.getUserId();
		// The UserInfo id wins; only when it is blank does the "userId" key answer, with "0" if
		// that key is absent.
		if (StringUtils.isBlank(userId)) {
			userId = CacheUtils.getString(KEY_USER_ID, "0");
		}
		else {
			userId = userInfo.getUserId();
		}
		return userId;
	}
	
	/**
	 * 设置用户信息
	 */
	public static void setUserInfo(UserInfo userInfo) {
		// A null argument is ignored and the stored data is left as it was.
		if (null != userInfo) {
			Gson gson = new Gson();
			String data = gson.toJson(userInfo);
			CacheUtils.putString(KEY_USER_INFO, data);
		}
	}
	
	/**
	 * 获取用户信息
	 */
	public static UserInfo getUserInfo() {
		Object userInfo = CacheUtils.getString(KEY_USER_INFO, "");
		// 初始没有设置过用户信息
		if (StringUtils.isBlank((String)userInfo)) {
			return new UserInfo();
		}
		else {
			return JsonUtils.parser((String)userInfo, UserInfo.class);
		}
	}
	
	/**
	 * 获取已选省订阅
	 */
	public static String getSelProvince() {
		UserInfo userInfo = getUserInfo();
		String selProvince = userInfo.getSelProvince();
		if (StringUtils.isBlank(selProvince)) {
			selProvince = "北京";
		}
		return selProvince;
	}
	
	/**
	 * 设置已选省订阅
	 */
	public static void setSelProvince(String selProvince) {
		UserInfo userInfo = getUserInfo();
		userInfo.setSelProvince(selProvince);
		// Also sets the chosen flag, so isSelProvince returns true afterwards.
		userInfo.setSelProvince(true);
		setUserInfo(userInfo);
	}
	
	/**
	 * 获取当前省订阅
	 */
	public static String getCurProvince() {
		UserInfo userInfo = getUserInfo();
		String selProvince = userInfo.getCurProvince();
		if (StringUtils.isBlank(selProvince)) {
			selProvince = "北京";
		}
		return selProvince;
	}
	
	/**
	 * 设置当前省订阅
	 */
	public static void setCurProvince(String selProvince) {
		UserInfo userInfo = getUserInfo();
		// Unlike setSelProvince, this leaves the chosen flag untouched.
		userInfo.setCurProvince(selProvince);
		setUserInfo(userInfo);
	}
	
	/**
	 * 是否已选省订阅
	 */
	public static boolean isSelProvince() {
		boolean isSelProvince = false;
		UserInfo userInfo = getUserInfo();
		isSelProvince = userInfo.isSelProvince();
		return isSelProvince;
	}
	public static String getNikeName(){
		UserInfo userInfo = getUserInfo();
		return userInfo.getNickName();
	}
	/**
	 * 设置用户昵称
	 */
	public static void setNikeName(String nickName){
		UserInfo userInfo = getUserInfo();
		userInfo.setNickName(nickName);
		setUserInfo(userInfo);
		
	}
	
	/**
	 * 设置头像
	 */
	public static void setHeadLogo(String head){
		UserInfo info = getUserInfo();
		info.setHeadLogo(head);
		setUserInfo(info);
	}
	/**
	 * 头像
	 */
	public static String getHeadLogo(){
		UserInfo info = getUserInfo();
		return info.getHeadLogo();
	}
	/**
	 * 等级
	 */
	public static void setUserGrade(String gradeName){
		UserInfo info = getUserInfo();
		info.setGrade(gradeName);
		UserInfoHelper.setUserInfo(info);
	}
	/**
	 * 返回等级
	 */
	public static String getUserGrade(){
		UserInfo info = getUserInfo();
		return info.getGrade();
	}
	/**
	 * 设置注册时间
	 */
	public static void setUserRegistTime(String registTime){
		UserInfo info = getUserInfo();
		info.setUser_registered(registTime);
		UserInfoHelper.setUserInfo(info);
	}
	/**
	 * 获取注册时间
	 */
	public static String getUserRegistTime(){
		UserInfo info = getUserInfo();
		return info.getUser_registered();
	}
	
	/**
	 * 重置-清除用户信息
	 */
	public static void clearUserInfo() {
		// Trace: the JSON becomes "", then setUserId("0") builds a fresh UserInfo with id "0" and
		// saves it, so getUserId returns "0" and isLogin returns false.
		CacheUtils.putString(KEY_USER_INFO, "");
		setUserId("0");
	}
	
}
