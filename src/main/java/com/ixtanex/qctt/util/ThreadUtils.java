/*
 * Runs work either on one shared, unbounded cached thread pool or on the main thread through a
 * handler bound to the main looper. Both are created when the class loads.
 */
package com.ixtanex.qctt.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：后台线程池与主线程投递
 */
public class ThreadUtils {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final ExecutorService cachedPool = Executors.newCachedThreadPool();

	public static void initThreadUtil(Context context) {
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** 在后台线程执行 */
	public static void execute(Runnable r) {
		cachedPool.execute(r);
	}

	/** 投递到主线程 */
	public static void post(Runnable r) {
		mainHandler.post(r);
	}

	/** 在主线程执行：已在主线程则立即执行 */
	public static void executeOnMainThread(Runnable r) {
		// On the main thread the runnable runs right away, before this returns; from any other
		// thread it is queued.
		if (isMainThread()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}

	/**
	 * Returns the shared pool rather than a new one, while newFixedThreadPool builds a fresh pool
	 * on every call.
	 */
	public static ExecutorService newCachedThreadPool() {
		return cachedPool;
	}

	public static ExecutorService newFixedThreadPool(int n) {
		return Executors.newFixedThreadPool(n);
	}
}
