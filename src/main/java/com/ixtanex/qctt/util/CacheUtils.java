/*
 * Stores string and boolean values in one private SharedPreferences file. The file is reached
 * through the application context, so no activity is needed.
 */
package com.ixtanex.qctt.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyderix.qctt.app.App;

/**
 * 本地缓存：键值存于应用（App）的 SharedPreferences，旧版页面未打开时也可读写
 */
public class CacheUtils {

	public static final String CACHE_FILE_NAME = "qctt_cache";

	private static SharedPreferences sp() {
		return App.getContext().getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// apply writes to disk in the background, but a get right after it already sees the new
		// value in memory.
		sp().edit().putString(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).apply();
	}
}
