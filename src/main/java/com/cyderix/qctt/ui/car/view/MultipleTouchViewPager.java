/*
 * ViewPager for image browsing that can stop paging on demand and swallows the
 * IllegalArgumentException it can throw during multi-finger touches. Both touch handlers read the
 * same noScroll flag, so setting it stops paging at once.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片浏览用的 ViewPager：多指缩放时 ViewPager 会因 pointerIndex 越界抛出 IllegalArgumentException，
 * 这里吞掉该异常；setNoScroll(true) 时不响应滑动（底部画廊拖动期间）
 */
public class MultipleTouchViewPager extends ViewPager {
    private boolean noScroll = false;

    public MultipleTouchViewPager(Context context) {
        super(context);
    }

    public MultipleTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Returning false leaves the event unhandled by the pager, so no page drag starts
            // while the flag is set.
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Only this one event is dropped; the next event goes through the pager normally.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Never intercepting lets child views, such as a zoomable image, receive every touch
            // while the flag is set.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting on the bad event leaves it with the child view instead of breaking
            // touch handling.
            return false;
        }
    }
}
