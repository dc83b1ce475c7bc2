// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which is not served; the
// served 2.x kernel (com.scwang.smart.refresh.layout) does the work.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener,
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
}
