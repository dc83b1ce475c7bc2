/*
 * Converts between dp and px using the display density, and decodes resource images with less
 * memory by sampling them down before scaling to the exact size.
 */
package com.ixtanex.qctt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixtanex.qctt.app.BaseApplication;

/**
 * 图片与尺寸换算
 */
public class PictureUtils {

	public static int dip2px(float dp) {
		return dip2px(BaseApplication.getApplication(), dp);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5, which becomes 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Largest power of two that keeps the picture at least reqWidth x reqHeight. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return 1;
		}
		// Doubles while both halved sides still reach the request: 1000x800 for 200x200 goes to 2
		// (500x400), then 4 (250x200), and stops before 8 (125x100).
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** 按目标尺寸解码资源图片并缩放到该尺寸 */
	public static Bitmap decodeBitmap_src(Context context, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills in the size; the second pass decodes pixels with the chosen
		// sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId, options);
		// Non-positive targets return the sampled image unscaled; otherwise it is stretched to
		// exactly the target, even if the aspect ratio changes.
		if (src == null || reqWidth <= 0 || reqHeight <= 0) {
			return src;
		}
		return Bitmap.createScaledBitmap(src, reqWidth, reqHeight, true);
	}
}
