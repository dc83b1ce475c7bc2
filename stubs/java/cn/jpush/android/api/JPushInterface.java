// Plain stand-in for JPush (Jiguang push, a push service, not rebuilt here).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

/**
 * No push server is reached. init registers this install (a registration id made once per install
 * and kept in its preferences); alias and tag calls succeed. Outcomes reach the app's
 * JPushMessageReceiver by a broadcast to this package (action RECEIVE_MESSAGE, as the manifest
 * declares for the receiver), or the TagAliasCallback handed in.
 */
public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String EXTRA_EVENT = "stand_in_event";

    private static boolean connected;

    public static void setDebugMode(boolean debug) {
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
    }

    public static void init(Context context) {
        connected = true;
        send(context, new Intent().putExtra(EXTRA_EVENT, "register")
                .putExtra("registration_id", getRegistrationID(context)));
        send(context, new Intent().putExtra(EXTRA_EVENT, "connected").putExtra("connected", true));
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static boolean getConnectionState(Context context) {
        return connected;
    }

    public static void stopPush(Context context) {
        connected = false;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        send(context, new Intent().putExtra(EXTRA_EVENT, "alias")
                .putExtra("message", new JPushMessage(sequence, alias, null, 0)));
    }

    public static void deleteAlias(Context context, int sequence) {
        setAlias(context, sequence, null);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        send(context, new Intent().putExtra(EXTRA_EVENT, "tags")
                .putExtra("message", new JPushMessage(sequence, null, tags, 0)));
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }

    private static void send(Context context, Intent intent) {
        intent.setAction(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
