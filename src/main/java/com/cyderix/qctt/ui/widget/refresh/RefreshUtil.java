/*
 * Static helpers that stop the refresh and load-more animations of any SmartRefreshLayout;
 * onSwipeComplete stops both.
 */
package com.cyderix.qctt.ui.widget.refresh;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RefreshUtil {

    /**
     * All three methods are synchronized on the RefreshUtil class, so calls made through them run
     * one at a time.
     */
    public synchronized static void onSwipeComplete(SmartRefreshLayout refreshLayout) {
        onRefreshComplete(refreshLayout);
        onLoadMoreComplete(refreshLayout);
    }

    public synchronized static void onRefreshComplete(SmartRefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
    }

    public synchronized static void onLoadMoreComplete(SmartRefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

}
