/*
 * Lets the user drag one full-size child sideways and snaps it to one of two states on release.
 * Horizontal moves change scrollX between Min_X and 0, and on release a fling direction or the
 * distance past MID picks the state for flushState. The shown state scrolls fully to Min_X and
 * sets this view GONE, while the other makes it visible at scroll 0.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ixtanex.qctt.util.ScreenUtils;

public class MySlideView extends ViewGroup {

	private View view;
	private int firstX;
	private int lastX;
	private int Min_X = -1000;
	private int MAX_x = 0;

	private VelocityTracker mVelocityTracker;
	private boolean isFling;

	int starX;
	int starY;

	/**
	 * Scroll threshold for a slow release: at -300 or lower, with the content dragged 300 px or
	 * more to the right, it ends in the shown state.
	 */
	private int MID = -300;

	private boolean isMenuShow = false;

	public MySlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		view = this.getChildAt(0);
		view.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				starX = (int) ev.getX();
				starY = (int) ev.getY();
				// A child may take the down; the drag this view takes over then starts from here.
				lastX = starX;
				break;
			case MotionEvent.ACTION_MOVE:
				int endX = (int) ev.getX();
				int endY = (int) ev.getY();
				int dx = endX - starX;
				int dy = endY - starY;
				// For a 1080 px wide window, a downward drag past 270 px is left to children, and
				// a rightward drag past 180 px that exceeds the vertical move is taken here;
				// leftward drags give a negative dx and are not intercepted.
				if (dy > dx && dy > ScreenUtils.getWindowswidth() / 4) {
					return false;
				} else if (dx > dy && dx > ScreenUtils.getWindowswidth() / 6) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		view.layout(l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// -scrollX is how far the content sits right of its start, so a touch left of that edge
		// reapplies the current state and is not handled.
		if (event.getX() < -this.getScrollX()) {
			flushState();
			return false;
		} else {
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					firstX = (int) event.getX();
					lastX = firstX;
					break;
				case MotionEvent.ACTION_MOVE:
					int disX = (int) (lastX - event.getX());
					lastX = (int) event.getX();
					int nextScrollX = this.getScrollX() + disX;
					// Moves that would leave the range -1000 to 0 are swallowed without scrolling,
					// though lastX has already advanced.
					if (nextScrollX < Min_X || nextScrollX > MAX_x) {
						return true;
					}
					scrollTo(nextScrollX, 0);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Units of 5500 give pixels per 5.5 s, 5.5 times the per-second figure the
					// minimum fling velocity uses, so slower swipes count as flings.
					mVelocityTracker.computeCurrentVelocity(5500);
					float velocityX = mVelocityTracker.getXVelocity();
					if (Math.abs(velocityX) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
						isFling = true;
						if (velocityX > 0) {
							isMenuShow = true;
						} else {
							isMenuShow = false;
						}
						flushState();
					}
					mVelocityTracker.recycle();
					mVelocityTracker = null;
					if (!isFling) {
						int scrollX = this.getScrollX();
						if (scrollX > MID) {
							isMenuShow = false;
						} else {
							isMenuShow = true;
						}
						flushState();
					}
					isFling = false;
					break;
			}
		}
		return true;
	}

	public void flushState() {
		flushState(isMenuShow);
	}

	public void flushState(boolean isShow) {
		if (isShow) {
			scrollTo(Min_X, 0);
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			scrollTo(0, 0);
		}
	}

}
