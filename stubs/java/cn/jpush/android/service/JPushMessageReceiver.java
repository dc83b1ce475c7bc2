// Plain stand-in for JPush (Jiguang push, a push service, not rebuilt here).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * The app's receiver extends this. It takes the broadcasts JPushInterface's stand-in sends
 * (registration, connection, alias and tag outcomes) and calls the matching callback.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This stub dispatches only the four events that its JPushInterface sends. The
        // notification, custom-message and command callbacks below are never called here, whereas
        // the JPush SDK delivers those events to them.
        String event = intent.getStringExtra("stand_in_event");
        if ("register".equals(event)) {
            onRegister(context, intent.getStringExtra("registration_id"));
        } else if ("connected".equals(event)) {
            onConnected(context, intent.getBooleanExtra("connected", false));
        } else if ("alias".equals(event)) {
            onAliasOperatorResult(context, (JPushMessage) intent.getSerializableExtra("message"));
        } else if ("tags".equals(event)) {
            onTagOperatorResult(context, (JPushMessage) intent.getSerializableExtra("message"));
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
