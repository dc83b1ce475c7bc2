/*
 * Wraps android.util.Log: debug and info lines appear only when ServerConfig.IS_DEBUG is set,
 * while errors are always logged.
 */
package com.ixtanex.qctt.util;

import android.util.Log;

import com.ixtanex.qctt.app.ServerConfig;

/**
 * 日志：仅调试模式输出
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		if (ServerConfig.IS_DEBUG) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (ServerConfig.IS_DEBUG) Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
