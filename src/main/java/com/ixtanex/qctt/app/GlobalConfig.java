/*
 * Fixed width-to-height ratios for image sizing: both video ratios are 9f/16f = 0.5625, the small
 * image 0.75, and the big image 0.5.
 */
package com.ixtanex.qctt.app;

/**
 * 基础宽高比例配置
 * 
 */
public class GlobalConfig {

	/** 宽高比：视频 9：16 */

	public static final float IMAGE_PROPORTION_SMALL_VIDEO_9x16 = 9f/16f;

	public static final float IMAGE_PROPORTION_BIG_VIDEO_9x16 = 9f/16f;
	
	/** 宽高比：小图 3：4 */
	
	public static final float IMAGE_PROPORTION_SMALL_3x4 = 3f/4f;
	
	/** 宽高比：大图 1：2 */
	
	public static final float IMAGE_PROPORTION_BIG_1x2 = 1f/2f;

}
