package com.cyderix.qctt.ui.widget.share.listener;

/**
 * 描述: 登录接口
 */
public interface BaseLoginResultListener {

    /**
     * 登录成功
     */
    void onSuccess();

    /**
     * 登录失败
     */
    void onFailure();

    /**
     * 隐藏dialog
     */
    void onDismiss();
}
