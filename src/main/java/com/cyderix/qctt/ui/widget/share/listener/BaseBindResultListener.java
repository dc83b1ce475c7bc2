package com.cyderix.qctt.ui.widget.share.listener;

import com.cyderix.qctt.cache.db.entity.UserInfoEntity;

/**
 * 描述: 分享绑定接口
 */
public interface BaseBindResultListener {

    /**
     * 绑定成功
     *
     * @param loginInfo 登录信息实体
     */
    void onSuccess(UserInfoEntity loginInfo);

    /**
     * 绑定失败
     */
    void onFailure();

    /**
     * 对话框消失
     */
    void onDismiss();
}
