/*
 * Two hooks: one for a general data change, one for removal at a position.
 */
package com.cyderix.qctt.ui.app.listener;

/**
 * 数据改变监听
 */

public interface OnItemChangeListener {
    void onDataChange();

    void delete(int pos);
}
