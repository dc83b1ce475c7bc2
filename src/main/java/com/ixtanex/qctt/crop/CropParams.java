/*
 * Holds the crop options that CropHelper copies into intent extras, with defaults for a square
 * crop; every field is public and mutable, so a caller can change any option before building an
 * intent.
 */
package com.ixtanex.qctt.crop;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 裁剪参数：结果写到 uri（外部存储缓存目录下的 crop_cache_file.jpg），1:1 裁成 300x300
 */
public class CropParams {

	public static final String CROP_TYPE = "image/*";
	public static final String OUTPUT_FORMAT = "JPEG";
	public static final int DEFAULT_ASPECT = 1;
	public static final int DEFAULT_OUTPUT = 300;

	public Uri uri;
	public String type = CROP_TYPE;
	public String outputFormat = OUTPUT_FORMAT;
	public String crop = "true";
	public boolean scale = true;
	public boolean returnData = false;
	public boolean noFaceDetection = true;
	public boolean scaleUpIfNeeded = true;
	public int aspectX = DEFAULT_ASPECT;
	public int aspectY = DEFAULT_ASPECT;
	public int outputX = DEFAULT_OUTPUT;
	public int outputY = DEFAULT_OUTPUT;

	public CropParams() {
		// Each instance points at the same file name under the external storage root, so two
		// instances share one output file.
		uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_cache_file.jpg"));
	}
}
