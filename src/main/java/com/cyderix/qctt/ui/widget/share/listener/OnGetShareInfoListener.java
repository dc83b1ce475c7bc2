/*
 * Callback that supplies the ShareInfoBean to share at the moment it is asked for.
 */
package com.cyderix.qctt.ui.widget.share.listener;

import com.cyderix.qctt.ui.widget.share.ShareInfoBean;

/**
 * 描述: 获取当前的分享实体类
 */
public interface OnGetShareInfoListener {
    ShareInfoBean onGetShareEntity();
}
