// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which is not served; the
// served 2.x kernel (com.scwang.smart.refresh.layout) does the work.
package com.scwang.smartrefresh.layout.impl;

import com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider;

/** Decides when the content may be pulled; subclasses override canRefresh/canLoadMore. */
public class ScrollBoundaryDeciderAdapter extends SimpleBoundaryDecider {
}
