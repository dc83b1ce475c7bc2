/*
 * A Glide transformation that crops each image to a centred circle through CircleCrop.
 */
package com.ixtanex.qctt.util;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide 的圆形裁剪（头像）
 */
public class GlideCircleTransform extends CircleCrop {

	public GlideCircleTransform(Context context) {
		super();
	}
}
