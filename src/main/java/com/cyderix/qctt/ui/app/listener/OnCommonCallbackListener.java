/*
 * A single argumentless hook; the caller decides what the signal means.
 */
package com.cyderix.qctt.ui.app.listener;

/**
 * 通用回调
 */

public interface OnCommonCallbackListener {
    void callback();
}
