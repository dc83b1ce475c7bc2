/*
 * Callbacks for the two ways out offered: save a draft, or exit directly.
 */
package com.cyderix.qctt.ui.home.listener;

public interface OnSaveDraftListener {

    /**保存草稿*/
    void onSaveDraft();
    /**直接退出*/
    void onExit();
}
