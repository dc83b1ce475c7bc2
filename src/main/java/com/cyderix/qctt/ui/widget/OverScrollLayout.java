/*
 * Lets a RecyclerView child be dragged past its right end. As the nested-scroll parent, this
 * layout shifts its own content by half the finger movement once the list cannot scroll further,
 * then springs back when the gesture stops. scrollTo clamps the offset and tells a listener
 * whether it is beyond half of MAX_WIDTH, and onStopNestedScroll reports a release past that
 * point. isRunAnim is shared with the return animation, so no new drag starts while it runs.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

public class OverScrollLayout extends LinearLayout implements NestedScrollingParent {

    private String TAG = "OverScrollLayout";
    /**
     * This is 40dp converted to pixels. Scrolling is clamped to twice this value, and half of it
     * is the threshold for onOverScroll(true) and onStop.
     */
    private static final int MAX_WIDTH = DisplayUtils.dp2px(40.0f);

    private int mDrag = 2;
    private OnOverScrollListener listener;
    private boolean isRunAnim;

    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only RecyclerView targets start a nested scroll, and none starts while the spring-back
        // animation runs.
        return target instanceof RecyclerView && !isRunAnim;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View child) {
        if (getScrollX() > 0) {
            if (getScrollX() > (MAX_WIDTH / 2)) {
                if (null != listener) {
                    listener.onStop();
                }
            }
            startAnimation(new ProgressAnimation());
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        getParent().requestDisallowInterceptTouchEvent(true);
        // canScrollHorizontally(target, 1) being false means the list is at its right end. toLeft
        // pulls further past that end; toRight moves back only while the content is still shifted.
        boolean toRight = dx < 0 && getScrollX() > 0 && !ViewCompat.canScrollHorizontally(target, 1);
        boolean toLeft = dx > 0 && !ViewCompat.canScrollHorizontally(target, 1);
        if (toRight || toLeft) {
            // The whole dx is consumed though only half is applied, so the list does not also
            // move. A dx of 30 shifts 15 px, and a dx of 1 shifts 0 yet is still consumed.
            scrollBy(dx / mDrag, 0);
            consumed[0] = dx;
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_NONE;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        LogUtils.d(TAG, "x:" + x);

        if (x < 0) {
            x = 0;
        } else if (x > MAX_WIDTH * 2) {
            x = MAX_WIDTH * 2;
        }

        // This runs on every scroll, including each animation frame, so the listener sees false
        // again as the content springs back under the threshold.
        if (x > (MAX_WIDTH / 2)) {
            if (null != listener) {
                listener.onOverScroll(true);
            }
        } else {
            if (null != listener) {
                listener.onOverScroll(false);
            }
        }
        super.scrollTo(x, y);
    }

    private class ProgressAnimation extends Animation {

        private float startProgress;
        private float endProgress;

        private ProgressAnimation() {
            startProgress = 0;
            this.endProgress = 1;
            isRunAnim = true;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(260);
            setInterpolator(new AccelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float f = startProgress + (endProgress - startProgress) * interpolatedTime;
            // Each frame moves to getScrollX() * (1 - f); for example, 60 px at f = 0.5 becomes
            // 30. At f = 1 the offset reaches 0 and isRunAnim clears.
            scrollBy((int) (-getScrollX() * f), 0);
            if (f == 1) {
                isRunAnim = false;
            }
        }
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        this.listener = listener;
    }

    public interface OnOverScrollListener {
        void onOverScroll(boolean isOver);
        void onStop();
    }
}
