/*
 * Each subclass's onCreate, through super, sets context, rewrites the static PATH from its own
 * cache directory and calls BaseApplication.init, so subclasses rely on super.onCreate before
 * using these.
 */
package com.ixtanex.qctt.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.options.ImageLoaderOptions;
import com.ixtanex.qctt.util.InputMethodUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 旧版页面的父类：提供 TAG、context 与共用的 ImageLoader 及其显示选项
 */
public class BaseActivity extends FragmentActivity {

	/** 共用的 ImageLoader 对象 */
	public static ImageLoader instance = ImageLoader.getInstance();
	/** BaseApplication.init fills it */
	public static ImageLoaderOptions imageLoaderOptions;
	/** 网页缓存目录（WebView 的应用缓存，"清除缓存"删除它） */
	public static String PATH;

	/**
	 * The runtime subclass name, so each page logs under its own tag.
	 */
	protected String TAG = getClass().getSimpleName();
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Recomputed on every onCreate, and null until some page has been created.
		PATH = getCacheDir().getAbsolutePath() + "/webcache";
		BaseApplication.init(getApplication());
	}

	/** 打开另一页面 */
	protected void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/** 隐藏软键盘 */
	protected void hideSoftKeyboard() {
		InputMethodUtil.hideInputMethod(this);
	}
}
