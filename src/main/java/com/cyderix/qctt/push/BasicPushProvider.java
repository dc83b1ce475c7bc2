/*
 * Runs the common push startup order for subclasses: vendor registration first, then alias and tag
 * setup, then the current user id is recorded.
 */
package com.cyderix.qctt.push;

import android.content.Context;

import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.util.LogUtils;

/**
 * 说明：基础推送实现
 *
 */

public abstract class BasicPushProvider implements IPushProvider {

    @Override
    public void init(Context context) {
        register(context);
        setAlias(context);
        setTag(context);
        String userId = UserHelper.getUserId();
        LogUtils.d(TAG, "保存用户id" + userId);
        // MiPushProvider.logOut reads this back, defaulting to "0", to unset the old alias.
        PushSpUtil.put(PushConstant.LAST_USERID, userId);
    }

    /**
     * 不同厂商pushSdk初始化以及注册
     *
     * @param context 上下文
     */
    public abstract void register(Context context);

}
