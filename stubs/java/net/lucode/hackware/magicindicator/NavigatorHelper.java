// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which is not served.
package net.lucode.hackware.magicindicator;

import java.util.Arrays;

/**
 * Turns pager events into per-title events: the selected page gets onSelected, the others
 * onDeselected (each once per change); while scrolling from page p to p+1 by offset f, p leaves by f,
 * p+1 enters by f and every other page has fully left (1).
 */
public class NavigatorHelper {
    private int mTotalCount;
    private int mCurrentIndex;
    private int mScrollState;
    private float mLastPositionOffsetSum;
    /** Per title: 0 not told yet, 1 told selected, 2 told deselected. */
    private int[] mSelectStates = new int[0];
    private float[] mLeavePercents = new float[0];
    private OnNavigatorScrollListener mNavigatorScrollListener;

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float offsetSum = position + positionOffset;
        boolean leftToRight = offsetSum >= mLastPositionOffsetSum;
        mLastPositionOffsetSum = offsetSum;
        for (int i = 0; i < mTotalCount; i++) {
            float leave = i == position ? positionOffset : (i == position + 1 ? 1 - positionOffset : 1);
            if (leave == mLeavePercents[i]) {
                continue;
            }
            mLeavePercents[i] = leave;
            if (mNavigatorScrollListener == null) {
                continue;
            }
            if (i == position + 1) {
                mNavigatorScrollListener.onEnter(i, mTotalCount, positionOffset, leftToRight);
            } else {
                mNavigatorScrollListener.onLeave(i, mTotalCount, leave, leftToRight);
            }
        }
    }

    public void onPageSelected(int position) {
        mCurrentIndex = position;
        for (int i = 0; i < mTotalCount; i++) {
            boolean selected = i == position;
            int state = selected ? 1 : 2;
            if (state == mSelectStates[i]) {
                continue;
            }
            mSelectStates[i] = state;
            if (mNavigatorScrollListener == null) {
                continue;
            }
            if (selected) {
                mNavigatorScrollListener.onSelected(i, mTotalCount);
            } else {
                mNavigatorScrollListener.onDeselected(i, mTotalCount);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    public void setNavigatorScrollListener(OnNavigatorScrollListener navigatorScrollListener) {
        mNavigatorScrollListener = navigatorScrollListener;
    }

    /** A new count forgets what the titles were told, so the next events reach all of them. */
    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
        mSelectStates = new int[totalCount];
        mLeavePercents = new float[totalCount];
        Arrays.fill(mLeavePercents, -1f);
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public interface OnNavigatorScrollListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }
}
