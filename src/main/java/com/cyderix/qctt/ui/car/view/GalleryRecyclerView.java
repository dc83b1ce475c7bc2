/*
 * Horizontal RecyclerView that nudges items into view with its own Scroller rather than the
 * built-in smooth scroll. Each animation starts the Scroller at a child's on-screen edge
 * coordinate and stores that value in mLastx. computeScroll then scrolls the content by the
 * opposite of each Scroller step, so the tracked edge travels to the Scroller's end value.
 * checkAutoAdjust pulls items near either edge further into view, and smoothToCenter brings a
 * chosen item close to the middle while an attached MultipleTouchViewPager is held in no-scroll
 * mode. The layout manager must be a LinearLayoutManager, because the adjusting methods cast to
 * it.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.util.DisplayUtils;

public class GalleryRecyclerView extends RecyclerView {
    /**
     * Drives the custom animations; its x value stands for the on-screen x of the edge being
     * moved, not for a scroll offset.
     */
    private Scroller mScroller;
    /**
     * Last Scroller x already applied by computeScroll; each animation sets it to its start value
     * so the first step scrolls only by the true difference.
     */
    private int mLastx = 0;
    /**
     * Clamped adapter position last passed to smoothToCenter.
     */
    private int mTargetPos;
    /**
     * Pager whose swiping is held off while smoothToCenter starts; it may stay null, and every use
     * checks for that.
     */
    private MultipleTouchViewPager viewPager;

    public GalleryRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller != null) {
            if (mScroller.computeScrollOffset()) {
                // Moving the Scroller from 300 to 0 gives negative steps, so scrollBy gets a
                // positive dx and the content shifts left; a child whose left edge was at 300 ends
                // at 0.
                scrollBy(mLastx - mScroller.getCurrX(), 0);
                mLastx = mScroller.getCurrX();
                // Requests another frame so computeScroll runs again until the Scroller reports it
                // has finished.
                postInvalidate();
            }
        }
    }

    public void smoothScrollTo(int destX, int destY, int duration) {
        int sx = 0;
        int sy = 0;
        // A zero destination on an axis means no movement on that axis, rather than a move to
        // coordinate 0.
        if (destX != 0) {
            sx = destX - mScroller.getFinalX();
        }

        if (destY != 0) {
            sy = destY - mScroller.getFinalY();
        }
        smoothScrollBy(sx, sy, duration);
    }

    public void smoothScrollBy(int dx, int dy, int duration) {
        // The animation continues from where the last Scroller run ended; a non-positive duration
        // falls back to the Scroller's default duration.
        if (duration > 0) {
            mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy, duration);
        } else {
            mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        }
        invalidate();
    }

    public void checkAutoAdjust(int pos) {
        int childCount = getChildCount();
        int firstItemPosition = ((LinearLayoutManager) this.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItemPosition = ((LinearLayoutManager) this.getLayoutManager()).findLastVisibleItemPosition();

        // Only the first two and last two visible positions are adjusted; a position deeper inside
        // the visible range leaves the list as it is.
        if (pos == firstItemPosition + 1 || pos == firstItemPosition) {
            leftScrollBy(pos, firstItemPosition);
        } else if (pos == lastItemPosition - 1 || pos == lastItemPosition) {
            rightScrollBy(pos, lastItemPosition);
        }
    }

    /**
     * 左滑修正
     */
    private void leftScrollBy(int pos, int firstItemPosition) {
        View leftChild = getChildAt(0);
        int scrWidth = 0;
        if (leftChild != null) {
            int leftX = leftChild.getLeft();
            // Example: the first child's left edge is at -50 and it is 200 wide. For the second
            // visible position the Scroller runs from -50 to 0, aligning that child with the left
            // edge; for the first visible position it runs from -50 to 200, shifting the content
            // 250 right to make room for the previous item.
            if (pos == firstItemPosition) {
                scrWidth = leftChild.getWidth();
            }
            autoAdjustScroll(leftX, scrWidth);
        }
    }

    /**
     * 右滑修正
     */
    private void rightScrollBy(int pos, int lastItemPosition) {
        View rightChild = getChildAt(getChildCount() - 1);
        if (rightChild != null) {
            int rightX = rightChild.getRight();
            // How far the last child sticks out past the right edge; a right edge at 1130 in a
            // 1080-wide view gives 50.
            int rightLocal = rightX - getWidth();
            int scrWidth = 0;
            if (pos == lastItemPosition) {
                // A negative target pulls the last child one item width left of the right edge to
                // uncover the next item; otherwise the target 0 lines its right edge up with the
                // view's edge.
                scrWidth = rightChild.getWidth() * -1;
            }
            autoAdjustScroll(rightLocal, scrWidth);
        }
    }

    /**
     * Pixels per millisecond for auto adjustments; while it is 0, autoAdjustScroll uses the
     * Scroller's default duration.
     */
    private float mPxPerMillsec = 0.0f; // 滑动速度

    /**
     * 从fromX滑动到footX
     */
    private void autoAdjustScroll(int fromX, int footX) {
        int duration = 0;
        if (mPxPerMillsec != 0) {
            // Example: a 250 px move at 0.5 px/ms gives 500 ms.
            duration = (int) (Math.abs(footX - fromX) / mPxPerMillsec);
        }
        // Must equal the Scroller's start so the first computeScroll step is a small delta rather
        // than a jump.
        mLastx = fromX;
        if (duration > 0) {
            mScroller.startScroll(fromX, 0, footX - fromX, 0, duration);
        } else {
            mScroller.startScroll(fromX, 0, footX - fromX, 0);
        }
        postInvalidate();
    }

    /**
     * 居中当前图片
     */
    public void smoothToCenter(int pos) {
        int viewWidth = getWidth();
        int childCount = getChildCount();
        if (viewPager != null) {
            viewPager.setNoScroll(true);
        }
        int firstItemPosition = ((LinearLayoutManager) this.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItemPosition = ((LinearLayoutManager) this.getLayoutManager()).findLastVisibleItemPosition();
        // Clamps to the adapter range, so -1 becomes 0 and a position past the end becomes the
        // last item.
        mTargetPos = Math.max(0, Math.min(((LinearLayoutManager) this.getLayoutManager()).getItemCount() - 1, pos));
        // Children are indexed from the first visible position, and getChildAt returns null for an
        // index outside its children, which sends a target that is not laid out to the else
        // branch.
        View posView = getChildAt(mTargetPos - firstItemPosition);
        if (posView != null) {
            View firstChild = getChildAt(0);
            View lastChild = getChildAt(childCount - 1);
            int fromX = posView.getLeft();
            int toX = posView.getRight();
            // Example: a 1080-wide view and a 300-wide item give leftX 390 and rightX 690, the
            // edges the item would have if centered.
            int centerX = viewWidth / 2;
            int width = posView.getWidth();
            int leftX = centerX - width / 2;
            int rightX = centerX + width / 2;
            // Releases the pager 200 ms later whether or not a scroll starts below.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewPager != null) {
                        viewPager.setNoScroll(false);
                    }
                }
            }, 200);
            // The item sits right of center, so its left edge moves from fromX to leftX plus 10dp
            // over 600 ms, for example from 700 to 390 plus 10dp.
            if (fromX > leftX) {
                mLastx = fromX;
                mScroller.startScroll(fromX, 0, leftX - fromX + DisplayUtils.dp2px(10), 0, 600);
                postInvalidate();
            } else if (toX < rightX) {
                mLastx = toX;
                mScroller.startScroll(toX, 0, rightX - toX - DisplayUtils.dp2px(10), 0, 600);
                postInvalidate();
            }
        } else {
            //已经处于最左或最右，目标view还没有初始化出来
            stopScroll();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.getLayoutManager();
            View firstChild = linearLayoutManager.findViewByPosition(firstItemPosition);
            if (firstChild != null) {
                // Jumps straight to pos and places it at half the view width, less half the first
                // visible child's width and 10dp, from the left; with 1080 and 300 that is 540 -
                // 150 - 10dp.
                linearLayoutManager.scrollToPositionWithOffset(pos, viewWidth / 2 - firstChild.getWidth() / 2 - DisplayUtils.dp2px(10));
                // The pager is released here only when a first visible child exists; without one
                // nothing scrolls and the pager stays in no-scroll mode.
                if (viewPager != null) {
                    viewPager.setNoScroll(false);
                }
            }
        }

    }

    public void setViewPager(MultipleTouchViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
