/*
 * Adapter over BaseLoginResultListener. onSuccess calls the abstract onLoginSuccess, while
 * onFailure and onDismiss call hooks that stay empty unless a subclass overrides them.
 */
package com.cyderix.qctt.ui.widget.share.listener;

/**
 * 描述: 集成类, 只回调成功
 */
public abstract class OnLoginResultListener implements BaseLoginResultListener {


    /**
     * 登录成功
     */
    protected abstract void onLoginSuccess();


    /**
     * 登录失败
     */
    protected void onLoginFailure() {

    }


    /**
     * 对话框消失
     */
    protected void onDialogDismiss() {

    }

    @Override
    public void onSuccess() {
        onLoginSuccess();
    }

    @Override
    public void onFailure() {
        onLoginFailure();
    }

    @Override
    public void onDismiss() {
        onDialogDismiss();
    }
}
