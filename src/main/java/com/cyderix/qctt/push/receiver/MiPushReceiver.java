/*
 * Receives Mi Push callbacks; only a clicked notification acts, passing its "data" extra to
 * JumpAgent.jumpFromPush, while arrival is logged and pass-through, command and register results
 * are ignored.
 */
package com.cyderix.qctt.push.receiver;

import android.content.Context;

import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.util.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushReceiver extends PushMessageReceiver {
    private String TAG = "MultiPushAgent";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The whole extras map is logged, but only its "data" entry is forwarded for navigation.
        LogUtils.d(TAG, message.getExtra().toString());
        JumpAgent.jumpFromPush(context, message.getExtra().get("data"));
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils.d(TAG, message.getTopic());
        LogUtils.d(TAG, message.getExtra().toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

    }
}
