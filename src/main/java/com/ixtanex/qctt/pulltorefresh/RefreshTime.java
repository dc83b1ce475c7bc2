/*
 * Keeps one last-refresh time string under a single key in its own preferences file;
 * getRefreshTime returns an empty string until setRefreshTime has stored one.
 */
package com.ixtanex.qctt.pulltorefresh;

import android.content.Context;

/**
 * 列表上次刷新的时间，存于设置文件
 */
public class RefreshTime {

	private static final String PREF = "refresh_time";
	private static final String KEY = "refresh_time";

	public static String getRefreshTime(Context context) {
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(KEY, "");
	}

	public static void setRefreshTime(Context context, String time) {
		context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(KEY, time).apply();
	}
}
