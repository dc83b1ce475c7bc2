/*
 * Gives the screen's pixel width and height from the application's display metrics, and shows
 * short toasts. The success and error variants show the text the same way.
 */
package com.ixtanex.qctt.util;

import android.content.Context;
import android.widget.Toast;

import com.ixtanex.qctt.app.BaseApplication;

/**
 * 屏幕尺寸与提示
 */
public class ScreenUtils {

	public static int getWindowswidth() {
		return BaseApplication.getApplication().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowsHight() {
		return BaseApplication.getApplication().getResources().getDisplayMetrics().heightPixels;
	}

	/** 成功提示 */
	public static void showtoast_OK(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 失败提示 */
	public static void showtoast_ERROR(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
