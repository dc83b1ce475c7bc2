/*
 * Adapter over BaseBindResultListener in which each interface method delegates to a protected
 * hook. onSuccess calls the abstract onLoginSuccess, and onFailure and onDismiss call hooks that
 * are empty unless overridden, so a subclass only has to supply the success case.
 */
package com.cyderix.qctt.ui.widget.share.listener;

import com.cyderix.qctt.cache.db.entity.UserInfoEntity;

/**
 * 描述: 集成类, 只回调成功
 */
public abstract class OnBindResultListener implements BaseBindResultListener {


    /**
     * 登录成功
     *
     * @param loginInfo 登录信息实体
     */
    protected abstract void onLoginSuccess(UserInfoEntity loginInfo);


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
    public void onSuccess(UserInfoEntity loginInfo) {
        onLoginSuccess(loginInfo);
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
