// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which is not served; the
// served 2.x kernel (com.scwang.smart.refresh.layout) does the work.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** A 1.1 load-more listener that the 2.x layout can call (its layout is always a 1.1 one). */
public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
