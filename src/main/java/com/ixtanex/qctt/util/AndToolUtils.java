/*
 * Converts dp to whole pixels, rounding to nearest, and reads the app's version code through
 * PackageUtils.
 */
package com.ixtanex.qctt.util;

import android.content.Context;

/**
 * 常用工具
 */
public class AndToolUtils {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getVerCode(Context context) {
		return PackageUtils.getVersionCode(context);
	}
}
