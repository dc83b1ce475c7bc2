package com.ixtanex.qctt.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyderix.qctt.R;

/**
 * The methods differ only in the placeholder shown while loading. The two circle variants also
 * crop the image with GlideCircleTransform.
 */
public class ImageLoadUtil {

	/**
	 * 加载普通图片
	 * @param context 上下文
	 * @param imageUrl 图片路径
	 * @param imageView 放入该控件当中
	 */
	public static void loadImage(Context context, String imageUrl, ImageView imageView) {
		// Glide.with(context) ties the request to the context's lifecycle.
		Glide.with(context).load(imageUrl).placeholder(R.drawable.loadingimg).into(imageView);
	}
	
	/**
	 * 加载视频封面
	 * @param context 上下文
	 * @param imageUrl 图片路径
	 * @param imageView 放入该控件当中
	 */
	public static void loadVideoImage(Context context, String imageUrl, ImageView imageView) {
		Glide.with(context).load(imageUrl).placeholder(R.drawable.load_video).into(imageView);
	}
	
	/**
	 *  加载个人头像 
	 * @param context 上下文
	 * @param imageUrl 图片路径
	 * @param imageView 放入该控件当中
	 */
	public static void loadCirclePeopleImage(Context context, String imageUrl, ImageView imageView) {
		// Avatar placeholder, cropped to a circle like the loaded image.
		Glide.with(context).load(imageUrl).placeholder(R.drawable.wode_head)
		.transform(new GlideCircleTransform(context)).into(imageView);
	}
	
	/**
	 *  加载小组图标
	 * @param context 上下文
	 * @param imageUrl 图片路径
	 * @param imageView 放入该控件当中
	 */
	public static void loadCircleGroupImage(Context context, String imageUrl, ImageView imageView) {
		Glide.with(context).load(imageUrl).placeholder(R.drawable.newhometouxiang)
		.transform(new GlideCircleTransform(context)).into(imageView);
	}
}
