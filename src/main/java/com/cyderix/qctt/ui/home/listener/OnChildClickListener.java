/*
 * Callbacks a child reports to its host: a channel tap and the end of a refresh.
 */
package com.cyderix.qctt.ui.home.listener;

public interface OnChildClickListener {
    void onTkkChannelClick();
    void onRefreshFinish();
}
