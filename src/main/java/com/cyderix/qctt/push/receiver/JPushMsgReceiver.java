/*
 * Handles JPush broadcast callbacks: most events are only logged, opening a notification routes
 * its extras to JumpAgent.jumpFromPush, and tag or alias operations that report error code 6002 or
 * 6014 are requested again through the JpushProvider singleton. A retry is issued each time one of
 * these codes arrives, with no attempt counter limiting it. The overridden result callbacks
 * forward to the superclass after their own handling, so the library's default processing still
 * runs.
 */
package com.cyderix.qctt.push.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.push.provider.JpushProvider;
import com.cyderix.qctt.util.LogUtils;

/**
 * 极光推送
 */
public class JPushMsgReceiver extends JPushMessageReceiver {

    private static final String TAG = "MultiPushAgent";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtils.d(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        LogUtils.d(TAG, "[onNotifyMessageOpened] " + message);
        // The notificationExtras string is passed unchanged to JumpAgent; any Throwable raised
        // while reading it or navigating is swallowed, so a failed jump is dropped silently.
        try {
            String result = message.notificationExtras;
            JumpAgent.jumpFromPush(context, result);
        } catch (Throwable e) {
            //忽略跳转异常
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtils.d(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The value is read from the intent's extras bundle under the JPush action key and is used
        // only to log which button was pressed.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        // A missing action extra ends handling early, before any string comparison.
        if (nActionExtra == null) {
            LogUtils.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        // The three known identifiers map to buttons one to three and any other value is logged as
        // undefined; no branch triggers navigation.
        if (nActionExtra.equals("my_extra1")) {
            LogUtils.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            LogUtils.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            LogUtils.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            LogUtils.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        LogUtils.d(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        LogUtils.d(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        LogUtils.d(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        LogUtils.d(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtils.d(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.d(TAG, "action - onTagOperatorResult, sequence:" + jPushMessage.getSequence() + ",tags:" + jPushMessage.getTags() + ",errorCode：" + jPushMessage.getErrorCode());
        int errorCode = jPushMessage.getErrorCode();
        // Only these two codes lead to a retry; any other error code, success included, is just
        // logged.
        if (errorCode == 6002 || errorCode == 6014) { //超时
            LogUtils.d(TAG, "设置tag超时重试");
            JpushProvider.getInstance().setTag(context);
        }
        // The superclass is called after the retry has been requested, so default handling runs in
        // both cases.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.d(TAG, "action - onCheckTagOperatorResult, sequence:" + jPushMessage.getSequence() + ",checktag:" + jPushMessage.getCheckTag());
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.d(TAG, "action - onAliasOperatorResult, sequence:" + jPushMessage.getSequence() + ",alias:" + jPushMessage.getAlias() + ",errorCode：" + jPushMessage.getErrorCode());
        int errorCode = jPushMessage.getErrorCode();
        // Same rule as for tags: 6002 or 6014 reissues setAlias through the provider singleton,
        // with no limit on repeats.
        if (errorCode == 6002 || errorCode == 6014) {
            LogUtils.d(TAG, "设置alias超时重试");
            JpushProvider.getInstance().setAlias(context);
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // Mobile-number results go straight to the superclass without logging.
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        LogUtils.d(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

}
