/*
 * Keeps horizontal drags inside the pager. On each touch event it tells the parent whether it may
 * intercept, judged by the drag direction from the down point, and then hands the event to the
 * normal ViewPager dispatch.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图的 ViewPager：横向拖动时不让外层列表或页面抢走触摸
 */
public class TopPicViewPager extends ViewPager {

	private float downX, downY;

	public TopPicViewPager(Context context) {
		super(context);
	}

	public TopPicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Ties count as horizontal, so a move of 10 px right and 10 px down still keeps the
			// parent out; UP, CANCEL and other actions hand control back.
			boolean horizontal = Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY);
			getParent().requestDisallowInterceptTouchEvent(horizontal);
			break;
		default:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
