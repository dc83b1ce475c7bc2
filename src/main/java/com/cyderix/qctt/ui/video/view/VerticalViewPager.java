/*
 * Makes a ViewPager page vertically by swapping each touch event's x and y before the base class
 * sees it, scaled to the view's width and height. Copies are taken with MotionEvent.obtain and
 * recycled in finally blocks, so the event passed in is never altered.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.util.LogUtils;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // In a 1080x1920 view, a downward drag from y=400 to y=1600 becomes an x move from 225 to
        // 900, which ViewPager reads as a horizontal swipe.
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);
        return event;
    }

    /**
     * 截获事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MotionEvent swapped = swapTouchEvent(MotionEvent.obtain(ev));
        try {
            return super.onInterceptTouchEvent(swapped);
        } finally {
            swapped.recycle();
        }
    }

    /**
     * 消费事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MotionEvent swapped = swapTouchEvent(MotionEvent.obtain(ev));
        try {
            return super.onTouchEvent(swapped);
        } finally {
            swapped.recycle();
        }
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        LogUtils.d("VerticalViewPager", v.toString());

        // Reporting a CoordinatorLayout as scrollable keeps the pager from intercepting drags that
        // start over it.
        if (v instanceof CoordinatorLayout) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
