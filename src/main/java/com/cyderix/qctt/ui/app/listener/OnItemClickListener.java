/*
 * Callback that carries the int position of the clicked item.
 */
package com.cyderix.qctt.ui.app.listener;

public interface OnItemClickListener {
    void onItemClick(int pos);
}
