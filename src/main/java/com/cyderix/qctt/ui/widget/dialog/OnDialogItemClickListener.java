/*
 * Callback for menu dialogs, given the zero-based index of the clicked entry.
 */
package com.cyderix.qctt.ui.widget.dialog;

/**
 * Description:弹出菜单item点击监听器接口定义
 */
public interface OnDialogItemClickListener {
    void onItemClickListener(int position);
}
