/*
 * Reads the platform's running-task list for two answers: whether the top activity of the most
 * recent task has a class name containing a given string, and which activity is the root of the
 * task at a given position. A null context or out-of-range input gives false or null instead.
 */
package com.ixtanex.qctt.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ActivityUtil {

	/**
	 * 判断类名包含className的activity是否在前台
	 */
	public static boolean isForeground(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取正在运行的任务栈，参数是返回最近运行的任务栈的数量
		// 然后将该列表最顶部的task取出，比较其顶部activity的类名
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			// This is a substring test, so className "Main" matches both com.example.MainActivity
			// and com.example.MainDetailActivity.
			if (cpn != null && cpn.getClassName().contains(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 取出第index个任务栈的根activity的类名
	 */
	public static String getActivityInActivityStack(Context context, int index) {
		String activityName = null;
		if (context == null || index < 0) {
			return activityName;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Fetch enough tasks to reach the requested index; fewer may be returned.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(index + 1);
		// For index 2 with only two tasks returned, list.size() is 2, the check fails and null is
		// returned.
		if (index < list.size()) {
			ComponentName cpn = list.get(index).baseActivity;
			activityName = cpn.getClassName();
		}

		return activityName;
	}

}
