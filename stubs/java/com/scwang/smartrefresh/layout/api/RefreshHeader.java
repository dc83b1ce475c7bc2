// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which is not served; the
// served 2.x kernel (com.scwang.smart.refresh.layout) does the work.
package com.scwang.smartrefresh.layout.api;

/** The 1.1 name of the 2.x refresh header. */
public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
