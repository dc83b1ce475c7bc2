// Plain stand-in for Huawei HMS Push (a push service, not rebuilt here).
package com.huawei.hms.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;

import java.util.UUID;

/**
 * No push server is reached. Turning auto-init on gives this install its token (made once per
 * install and kept in its preferences) and hands it to the app's HmsMessageService through
 * onNewToken, by starting the service with action MESSAGING_EVENT (as the manifest declares for
 * it). Subscribing and turning push off succeed at once.
 */
public class HmsMessaging {
    public static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";

    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public void setAutoInitEnabled(boolean enabled) {
        if (!enabled) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        context.startService(new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName())
                .putExtra("token", token));
    }

    public Task<Void> subscribe(String topic) {
        return new Task<>(null, null);
    }

    public Task<Void> turnOffPush() {
        return new Task<>(null, null);
    }
}
