/*
 * Xiaomi push provider, chosen on MIUI devices. Registration with MiPush happens only from the
 * app's main process, while the SDK logger is routed to Logcat on every call. The alias is the
 * current user id, and the topic set is reconciled to a single server push tag. Logout moves the
 * alias from the user id saved by BasicPushProvider.init to a temporary user id.
 */
package com.cyderix.qctt.push.provider;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.push.BasicPushProvider;
import com.cyderix.qctt.push.IPushProvider;
import com.cyderix.qctt.push.PushConstant;
import com.cyderix.qctt.push.PushSpUtil;
import com.cyderix.qctt.util.LogUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 说明：小米push配置
 *
 */

public class MiPushProvider extends BasicPushProvider {

    /**
     * App credentials passed to MiPushClient.registerPush.
     */
    private final static String APP_ID = "YOUR_MI_PUSH_APP_ID";
    private final static String APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    private static IPushProvider impl;

    public static IPushProvider getInstance() {
        if (impl == null) {
            impl = new MiPushProvider();
        }
        return impl;
    }

    @Override
    public void register(Context context) {
        // Application code can run in several processes; registering only where the process name
        // equals the package name avoids repeat registration from secondary processes.
        if (shouldInit(context)) {
            MiPushClient.registerPush(context, APP_ID, APP_KEY);
        }
        // The logger is installed even when registration was skipped, and forwards every SDK
        // message to Logcat at debug level under TAG.
        Logger.setLogger(context, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                Log.d(TAG, tag);
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        });
    }

    @Override
    public void unRegister(Context context) {
        MiPushClient.unregisterPush(context);
    }

    @Override
    public void setAlias(Context context) {
        LogUtils.d(TAG, "设置Alias：" + UserHelper.getUserId());
        String userId = UserHelper.getUserId();
        // Same guard as JPush: an empty id or "0" leaves the alias unchanged.
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals("0", userId)) {
            MiPushClient.setAlias(context, UserHelper.getUserId(), null);
            List<String> aliasList = MiPushClient.getAllAlias(context);
            LogUtils.d(TAG, aliasList.toString());
        }
    }


    /**
     * 设置标签
     */
    @Override
    public void setTag(Context context) {
        Set<String> tag = new HashSet<String>();
        tag.add(App.getContext().getString(R.string.server_push_tag) + API_VERSION);
        // Drops every subscribed topic other than the current tag, then subscribes the tag; for
        // example, topics [old, T_v8] with tag T_v8 unsubscribe old and subscribe T_v8 again.
        List<String> topics = MiPushClient.getAllTopic(context);
        for (int i = 0; i < topics.size(); i++) {
            String topic = topics.get(i);
            if (!tag.contains(topic)) {
                MiPushClient.unsubscribe(context, topic, null);
            }
        }
        for (String topic : tag) {
            MiPushClient.subscribe(context, topic, null);
        }
        List<String> allTopic = MiPushClient.getAllTopic(context);
        LogUtils.d(TAG, allTopic.toString());
    }

    @Override
    public void logOut(Context context) {
        // Defaults to "0" when init never saved an id, in which case alias "0" is unset.
        String lastUserId = (String) PushSpUtil.get(PushConstant.LAST_USERID, "0");
        LogUtils.d(TAG, "获取用户id" + lastUserId);
        MiPushClient.unsetAlias(context, lastUserId, null);
        MiPushClient.setAlias(context, AppSpHelper.getTempUserId(), null);
    }

    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        // Returns true only when an entry has this process's pid and the package name as its
        // process name.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


}
