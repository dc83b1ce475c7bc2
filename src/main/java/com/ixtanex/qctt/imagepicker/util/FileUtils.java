/*
 * Small file helpers: choose a cache directory, render the app icon to a PNG file, and pass an apk
 * to AppUtils for installing.
 */
package com.ixtanex.qctt.imagepicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.cyderix.qctt.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具：缓存根目录、应用图标导出、安装包安装
 */
public class FileUtils {

	/** 外部缓存目录，没有时用内部缓存目录 */
	public static String getCacheRootPath(Context context) {
		// getExternalCacheDir returns null when external storage is not available; falling back to
		// the internal cache keeps the result non-null.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}

	/** 把应用图标存成 PNG 文件 iconPath（分享时作配图） */
	public static void copyLauncherIconToSD(Context context, String dirPath, String iconPath) {
		try {
			// The return value is not checked; if creation fails, the error surfaces when the
			// output stream is opened below.
			new File(dirPath).mkdirs();
			Drawable icon = context.getPackageManager().getApplicationIcon(context.getPackageName());
			// Drawables with no intrinsic size report -1 and are drawn at 1x1.
			int w = Math.max(icon.getIntrinsicWidth(), 1), h = Math.max(icon.getIntrinsicHeight(), 1);
			// Drawing onto a canvas works for any Drawable type, not only bitmap drawables.
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			icon.setBounds(0, 0, w, h);
			icon.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(iconPath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			// Every failure is printed and swallowed, so the caller cannot tell whether the file
			// was written.
			e.printStackTrace();
		}
	}

	/** 打开系统安装器安装 apk */
	public static void installApk(Context context, File apkFile) {
		AppUtils.installApk(context, apkFile);
	}
}
