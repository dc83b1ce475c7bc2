/*
 * Shows centred toasts built through ToastCompat with the application context, in short or long
 * duration, from a resource id or from text. Any exception while showing is swallowed, so a failed
 * toast fails silently. showShortInThread and showNoMoreData post their work to a UI queue instead
 * of showing at once.
 */
package com.cyderix.qctt.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.ui.widget.ToastCompat;

public class ToastUtils {

	/**
	 * 短时间显示Toast
	 * 
	 */
	public static void showShort(int content) {
		try {
			Toast toast = ToastCompat.makeText(App.getContext(), content, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 短时间显示Toast
	 * 
	 */
	public static void showShort(CharSequence content) {
		try {
			Toast toast = ToastCompat.makeText(App.getContext(), content, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 短时间显示Toast
	 * 
	 */
	public static void showShortInThread(CharSequence content) {
		try {
			// The toast is posted to the main thread's Looper, so any thread may call this
			// without being blocked.
			final CharSequence text = content;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showShort(text);
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * 长时间显示Toast
	 * 
	 */
	public static void showLong(int content) {
		try {
			Toast toast = ToastCompat.makeText(App.getContext(), content, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {

		}
	}

	/**
	 * 长时间显示Toast
	 * 
	 */
	public static void showLong(CharSequence content) {
		try {
			Toast toast = ToastCompat.makeText(App.getContext(), content, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
		}
	}

	public static void showNoMoreData(SmartRefreshLayout mRefreshLayout) {
		// Posting to the layout's own queue runs both steps on its UI thread. Afterwards the
		// layout offers no load-more until something re-enables it.
		mRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showShort("没有更多数据");
				mRefreshLayout.setEnableLoadMore(false);
			}
		});
	}
}
