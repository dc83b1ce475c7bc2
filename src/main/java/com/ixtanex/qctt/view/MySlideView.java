/*
 * A view group that slides its first child sideways with the finger and then snaps it either back
 * to rest or fully aside, hiding itself in the second case. onInterceptTouchEvent watches a
 * gesture from its down event and takes it over once a rightward movement dominates. onTouchEvent
 * then scrolls the content within bounds and, on release, picks the end state from the fling
 * velocity or, failing that, from the scroll position. The chosen state is kept in isMenuShow,
 * which flushState turns into a scroll offset and a visibility.
 */
package com.ixtanex.qctt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.solvovo.utils.volley.ScreenUtils;

public class MySlideView extends ViewGroup{

	//左右边界值
	private int Min_X = - 1000;
	private int MAX_x = 0;
	/**
	 * The drag range is Min_X to MAX_x. MID is the release threshold: a slow release with scrollX
	 * above -300 returns to 0, while one at or below it hides the view.
	 */
	private int MID = -300;
	public MySlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private boolean isMenuShow = false;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//拿到第一个子View并测量
		this.view = this.getChildAt(0);
		// Only child 0 is measured, with this view's own specs. onLayout uses the reference kept
		// here, so a child must exist before measuring.
		this.view.measure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	//按下时触摸点的(x, y)坐标
	int starX,starY;	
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
   // dx and dy are signed, not absolute. With a 1080-pixel window, a drag 200 right and 10 down
   // gives dx 200 > 180 and is intercepted, while a drag more than 270 further down than across is
   // refused. Leftward drags make dx negative and never reach the intercepting branch.
   if (dy > dx) {
   	if (dy>ScreenUtils.getWindowswidth()/4) {
   		return false;
	   }
} else if (dx > dy) {
	if (dx>ScreenUtils.getWindowswidth()/6) {
		return true;
	}
} else {
}
		} 
		return super.onInterceptTouchEvent(ev);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {		
		view.layout(l, t, r, b);
	}
	
	private VelocityTracker mVelocityTracker;
	private View view;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// 传递回去的标志位
		boolean isEvent = false;
		// 触摸点在内容左侧时直接刷新状态
		if (event.getX()<-getScrollX()) {
			// -getScrollX() is how far the content sits to the right. A touch at x 100 while
			// scrollX is -400 lands in the uncovered strip and only reapplies the current state.
			flushState();
		}else {
		//拿到VelocityTracker对象，主要做一些判断
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// 便于移动时计算
			firstX = lastX = (int) event.getX();
			break;
		// 抬起
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 计算当前速率
			int velocityX = 5500;
			// The argument gives the units in milliseconds, so the velocity is measured in pixels
			// per 5500 ms.
			mVelocityTracker.computeCurrentVelocity(velocityX);
			float xVelocity = mVelocityTracker.getXVelocity();
			if (Math.abs(xVelocity) > ViewConfiguration.get(getContext())
					.getScaledMinimumFlingVelocity()) {// 大于最小的速率
				isFling = true;// 是快速滑动
				if (xVelocity > 0) {
					// 向右滑
					isMenuShow = true;
				} else {
					// 向左滑
					isMenuShow = false;
				}
				// 由 flushState 更新界面
				flushState();
			}
			// The tracker is released on every up or cancel and obtained again on the next touch
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;

			if (!isFling) {
				int scrollX = getScrollX();
				// A release at scrollX -200 is above -300 and snaps back to 0, while one at -400
				// hides the view.
				if (scrollX > MID) {
					isMenuShow = false;
				} else {
					isMenuShow = true;
				}
				flushState();
			}
			// Reset here so that the next release starts as not flung.
			isFling = false;

			break;

		case MotionEvent.ACTION_MOVE:
			// 计算偏移量
			int disX = (int) (lastX - event.getX());
			// 更新lastX
			lastX = (int) event.getX();
			// Dragging right by 50 gives disX -50, so scrollX falls and the content moves with the
			// finger. A step that would leave the range from -1000 to 0 is dropped whole, not
			// clamped, so the content can stop short of the bound.
			int nextScrollX = getScrollX() + disX;
			// Within the bounds the content follows the finger.
			if (nextScrollX >= Min_X && nextScrollX <= MAX_x) {
				scrollTo(nextScrollX, 0);
			}
			break;
		default:
			break;
		}
		isEvent = true;
		}
		return isEvent;
	}
	public void flushState() {

		// Reapplies whichever state was last stored in isMenuShow.
		flushState(isMenuShow);
	}

	/** 根据状态更新界面 **/
	public void flushState(boolean isShow) {
		if (isShow) {
			// 移动到最小值并隐藏
			scrollTo(Min_X, 0);

			setVisibility(GONE);
		} else {
			// 显示并移动到 0，0
			setVisibility(VISIBLE);
			scrollTo(0, 0);
		}
	}
	/** 第一次按下时的X值 **/
	private int firstX;

	/** 上一次的x值，便于移动计算 **/
	private int lastX;

	/** 是否是快速滚动 **/
	private boolean isFling;
}
