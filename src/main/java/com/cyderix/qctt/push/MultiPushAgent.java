/*
 * Chooses one push provider per device and forwards init and logout to it. Every lookup first
 * turns off JPush smart push and auto-wakeup. On MIUI, or on EMUI with Android 10 or later, it
 * also stops JPush so only the vendor channel stays active. Other devices fall back to JPush.
 * getPlatformStr is a separate device label and does not follow the same branches.
 */
package com.cyderix.qctt.push;

import android.content.Context;
import android.os.Build;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.gyf.immersionbar.OSUtils;
import com.cyderix.qctt.push.provider.EmuiPushProvider;
import com.cyderix.qctt.push.provider.JpushProvider;
import com.cyderix.qctt.push.provider.MiPushProvider;
import com.cyderix.qctt.util.LogUtils;

/**
 * 说明：多推送协议代理类，通过判断不同机型，调用不同的推送
 *
 */

public class MultiPushAgent {

    public final static String TAG = "MultiPushAgent";

    public static void init(Context context) {
        getPushProvider(context).init(context);
    }


    public static void logOut(Context context) {
        getPushProvider(context).logOut(context);
    }

    /**
     * 根据不同支持来获取不同实现
     */
    public static IPushProvider getPushProvider(Context context) {
        JPushInterface.setSmartPushEnable(context, false);
        JCollectionAuth.enableAutoWakeup(context, false);
        // MIUI is tested first, so a device matching both checks gets the Mi provider.
        if (OSUtils.isMIUI()) {
            LogUtils.d(TAG, "当前设备为小米");
            JpushProvider.getInstance().unRegister(context);
            return MiPushProvider.getInstance();
        } else if (OSUtils.isEMUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtils.d(TAG, "当前设备为华为");
            JpushProvider.getInstance().unRegister(context);
            return EmuiPushProvider.getInstance();
        } else {
            LogUtils.d(TAG, "当前设备为其他设备");
            return JpushProvider.getInstance();
        }
    }

    /**
     * 获取平台
     *
     * @return 平台字符串
     */
    public static String getPlatformStr() {
        String platformName;
        if (OSUtils.isMIUI()) {
            platformName = "xiaomi";
        } else if (OSUtils.isFlymeOS()) {
            platformName = "meizu";
        } else {
            platformName = "android";
        }
        return platformName;
    }

}
