// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which is not served; the
// served 2.x kernel (com.scwang.smart.refresh.layout) does the work.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** A 1.1 refresh listener that the 2.x layout can call (its layout is always a 1.1 one). */
public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
