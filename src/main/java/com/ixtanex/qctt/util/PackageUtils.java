/*
 * Reads this app's versionCode from the package manager and returns 0 if its own package cannot be
 * found.
 */
package com.ixtanex.qctt.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtils {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
