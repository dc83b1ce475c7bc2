package com.cyderix.qctt.ui.widget.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the page below it
 * (tabs and pager) scrolls its own content; scrolling back down, the page's content returns to
 * its top first, then the header comes back. The header stops titleHeight short of leaving, so
 * that part of it stays under a title bar. The current page's scrollable view is set through
 * getHelper().
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener mOnScrollListener;

    private int mTitleHeight;
    private int mHeadHeight;
    private int mMaxY;
    private int mCurY;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mVerticalDrag;
    private boolean mScrolling;
    private boolean mTouchOnHead;
    private boolean mFlingUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public void setTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        requestLayout();
    }

    /**
     * Pull-to-refresh may start only with the header fully shown and the page at its top.
     */
    public boolean canPtr() {
        return mCurY == 0 && mHelper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) {
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            mHeadHeight = head.getMeasuredHeight();
            mMaxY = Math.max(mHeadHeight - mTitleHeight, 0);
        }
        // Taller than the screen by the header's scroll range, so the page fills it once the
        // header is scrolled away.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mVerticalDrag = false;
                mScrolling = false;
                mTouchOnHead = y + mCurY < mHeadHeight;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mLastY - y;
                mLastY = y;
                if (!mVerticalDrag && Math.abs(y - mDownY) > mTouchSlop && Math.abs(y - mDownY) > Math.abs(x - mDownX)) {
                    mVerticalDrag = true;
                }
                if (mVerticalDrag) {
                    boolean takeOver = (dy > 0 && mCurY < mMaxY)
                            || (dy < 0 && mCurY > 0 && (mHelper.isTop() || mTouchOnHead));
                    if (takeOver) {
                        if (!mScrolling) {
                            // The children lose this gesture while the layout moves.
                            mScrolling = true;
                            sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                        }
                        scrollBy(0, Math.round(dy));
                        return true;
                    } else if (mScrolling) {
                        // Limit reached: the page's view carries on with the gesture.
                        mScrolling = false;
                        sendToChildren(ev, MotionEvent.ACTION_DOWN);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasScrolling = mScrolling;
                mScrolling = false;
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                float velocityY = -mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (wasScrolling) {
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        mFlingUp = velocityY > 0;
                        mScroller.fling(0, mCurY, 0, (int) velocityY, 0, 0, -mMaximumVelocity, mMaxY + mMaximumVelocity);
                        postInvalidateOnAnimation();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void sendToChildren(MotionEvent ev, int action) {
        MotionEvent event = MotionEvent.obtain(ev);
        event.setAction(action);
        super.dispatchTouchEvent(event);
        event.recycle();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            if (mFlingUp && y >= mMaxY) {
                // The rest of an upward fling goes to the page's content.
                mHelper.smoothScrollBy((int) mScroller.getCurrVelocity());
                mScroller.forceFinished(true);
            } else if (!mFlingUp && y <= 0) {
                mScroller.forceFinished(true);
            }
            scrollTo(0, y);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, mMaxY));
        if (y != mCurY) {
            mCurY = y;
            super.scrollTo(0, y);
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(mCurY, mMaxY);
            }
        }
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }
}
