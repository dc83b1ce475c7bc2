/*
 * Single callback for both pull refresh and load-more; the page number comes from getPageNum().
 */
package com.cyderix.qctt.ui.widget.refresh;

public interface OnRefreshLoadListener {

    void onRefresh();

}
