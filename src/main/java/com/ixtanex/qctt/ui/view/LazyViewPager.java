/*
 * A ViewPager that sets its offscreen page limit to one in both constructors, so it keeps one page
 * on each side of the current page.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 频道页的 ViewPager：只保留当前页两侧各一页
 */
public class LazyViewPager extends ViewPager {

	/** 页面切换监听 */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public LazyViewPager(Context context) {
		super(context);
		setOffscreenPageLimit(1);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOffscreenPageLimit(1);
	}
}
