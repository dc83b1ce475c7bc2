/*
 * A ViewPager for viewing pictures that catches the IllegalArgumentException sometimes thrown
 * while it checks a touch, such as multi-touch during zooming.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 看图用的 ViewPager：缩放中的多点触摸偶尔让 ViewPager 抛出越界异常，这里吞掉它
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Reporting no interception leaves the event with the child views.
			return false;
		}
	}
}
