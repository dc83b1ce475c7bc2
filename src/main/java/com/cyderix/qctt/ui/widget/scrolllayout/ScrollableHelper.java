package com.cyderix.qctt.ui.widget.scrolllayout;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Knows the scrollable view of the page currently shown under a ScrollableLayout (a list,
 * recycler, scroll or web view), whether it is at its top, and hands it a fling.
 */
public class ScrollableHelper {

    /**
     * Implemented by the pages (fragments, views) that a ScrollableLayout scrolls together with
     * its header.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * True with no page or no scrollable view, or when its content is scrolled to the top.
     */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * Flings the page's view; a positive velocity scrolls its content up.
     */
    public void smoothScrollBy(int velocityY) {
        View view = getScrollableView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }
}
