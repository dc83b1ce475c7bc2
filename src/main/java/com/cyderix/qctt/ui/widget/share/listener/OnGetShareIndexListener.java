/*
 * Callback that receives the index of the tapped share-menu item, as forwarded by
 * LongImageShareItemClickImpl2.
 */
package com.cyderix.qctt.ui.widget.share.listener;

/**
 * 描述: 获取点击索引
 */
public interface OnGetShareIndexListener {
    void onGetPosition(int index);
}
