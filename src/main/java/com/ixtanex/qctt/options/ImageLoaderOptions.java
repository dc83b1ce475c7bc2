/*
 * Builds one loader configuration and seven display option sets for a context. Every option set
 * comes from build and differs only in placeholder and circular display. The configuration is only
 * built here, so the caller must pass imgconfig_brand to ImageLoader.init.
 */
package com.ixtanex.qctt.options;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.cyderix.qctt.R;

/**
 * ImageLoader 的配置与各类图片的显示选项
 */
public class ImageLoaderOptions {

	public ImageLoaderConfiguration imgconfig_brand;
	public DisplayImageOptions options;
	public DisplayImageOptions options_bg;
	public DisplayImageOptions options_head;
	public DisplayImageOptions options_level_head;
	public DisplayImageOptions options_my_head_bg;
	public DisplayImageOptions options_sendout_pic;
	public DisplayImageOptions options_task;

	public ImageLoaderOptions(Context context) {
		// Uses the application context so the configuration does not hold an activity: three
		// worker threads, lowered priority, FIFO order, one cached size per URI in memory, and
		// MD5-hashed disk file names.
		imgconfig_brand = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();
		// These five share identical settings but are separate instances.
		options = build(R.drawable.loadingimg, false);
		options_bg = build(R.drawable.loadingimg, false);
		options_sendout_pic = build(R.drawable.loadingimg, false);
		options_task = build(R.drawable.loadingimg, false);
		options_my_head_bg = build(R.drawable.loadingimg, false);
		// The head options show a round image and use the head placeholder.
		options_head = build(R.drawable.wode_head, true);
		options_level_head = build(R.drawable.wode_head, true);
	}

	private static DisplayImageOptions build(int placeholder, boolean circle) {
		// Caches in memory and on disk, scales exactly to the target view, and decodes to RGB_565,
		// which halves memory against ARGB_8888 but drops the alpha channel.
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(placeholder)
				.showImageOnLoading(placeholder)
				.showImageOnFail(placeholder);
		// Circular cropping is applied at display time, not to the cached bitmap.
		if (circle) {
			b.displayer(new CircleBitmapDisplayer());
		}
		return b.build();
	}
}
