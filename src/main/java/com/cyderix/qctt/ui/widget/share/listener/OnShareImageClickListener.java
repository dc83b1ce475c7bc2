/*
 * Callback with no arguments, fired when the share-image action is tapped.
 */
package com.cyderix.qctt.ui.widget.share.listener;

/**
 * 描述: 分享图片的点击回掉
 */
public interface OnShareImageClickListener {
    void onShare();
}
