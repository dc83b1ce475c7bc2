/*
 * JPush provider, the fallback for devices that are neither MIUI nor EMUI on Android 10 or later.
 * Registration enables JPush debug mode and initializes the SDK. The alias is the logged-in user
 * id, and the tag is the server push tag resource plus API_VERSION. On logout the alias is
 * replaced by a temporary user id.
 */
package com.cyderix.qctt.push.provider;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.push.BasicPushProvider;
import com.cyderix.qctt.push.IPushProvider;
import com.cyderix.qctt.util.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 说明：极光Push配置
 *
 */

public class JpushProvider extends BasicPushProvider {

    private static IPushProvider impl;

    public static IPushProvider getInstance() {
        if (impl == null) {
            impl = new JpushProvider();
        }
        return impl;
    }

    /**
     * Passed as the sequence argument to every alias and tag call here; nothing in this class
     * changes it from 1.
     */
    private int sequence = 1;


    @Override
    public void register(Context context) {
        // 打开 debug模式
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(context);
    }

    @Override
    public void unRegister(Context context) {
        boolean connectionState = JPushInterface.getConnectionState(context);
        LogUtils.d(TAG, "极光连接状态" + connectionState);
        if (connectionState) {
            JPushInterface.stopPush(context);
        }
    }


    @Override
    public void setAlias(Context context) {
        String userId = UserHelper.getUserId();
        // Skips an empty id or "0", so the alias stays unset when no user id is available.
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals("0", userId)) {
            JPushInterface.setAlias(context, sequence, userId);
        }
    }


    /**
     * 设置标签
     */
    @Override
    public void setTag(Context context) {
        Set<String> tag = new HashSet<String>();
        tag.add(App.getContext().getString(R.string.server_push_tag) + API_VERSION);
        JPushInterface.setTags(context, sequence, tag);
    }


    /**
     * 解绑处理
     *
     * @param context 上下文
     */
    @Override
    public void logOut(Context context) {
        JPushInterface.deleteAlias(context, sequence);
        JPushInterface.setAlias(context, sequence, AppSpHelper.getTempUserId());
    }
}
