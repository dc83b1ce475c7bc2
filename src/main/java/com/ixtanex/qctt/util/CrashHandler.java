/*
 * Installs itself as the process-wide default uncaught-exception handler. It logs each crash with
 * the thread name and then passes the crash on to the handler that was installed before it.
 */
package com.ixtanex.qctt.util;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常：记入日志后交回原来的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Stops a second init from saving itself as the previous handler, which would make it call
		// itself endlessly.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log.e("CrashHandler", "uncaught in " + t.getName(), e);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(t, e);
		}
	}
}
