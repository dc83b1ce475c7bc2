// Plain stand-in for Xiaomi MiPush (a push service, not rebuilt here).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * No push server is reached. registerPush registers this install (a reg id made once per install);
 * alias and topic calls succeed and are kept in this install's preferences, where getAllAlias and
 * getAllTopic read them. Each outcome reaches the app's PushMessageReceiver by a broadcast to this
 * package (action RECEIVE_MESSAGE, as the manifest declares for the receiver).
 */
public class MiPushClient {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = prefs(context);
        // The reg id is a random UUID without dashes here; the SDK gets it from the push server.
        String regId = sp.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("reg_id", regId).apply();
        }
        report(context, COMMAND_REGISTER, regId);
    }

    /**
     * Empty here, so the stored reg id stays and no result is broadcast; the SDK's unregisterPush
     * turns push off for the app.
     */
    public static void unregisterPush(Context context) {
    }

    public static void setAlias(Context context, String alias, String category) {
        change(context, "alias", alias, true);
        report(context, COMMAND_SET_ALIAS, alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        change(context, "alias", alias, false);
        report(context, COMMAND_UNSET_ALIAS, alias);
    }

    public static void subscribe(Context context, String topic, String category) {
        change(context, "topic", topic, true);
        report(context, COMMAND_SUBSCRIBE_TOPIC, topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        change(context, "topic", topic, false);
        report(context, COMMAND_UNSUBSCRIBE_TOPIC, topic);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("alias", new HashSet<String>()));
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("topic", new HashSet<String>()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
    }

    private static void change(Context context, String key, String value, boolean add) {
        Set<String> values = new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        prefs(context).edit().putStringSet(key, values).apply();
    }

    private static void report(Context context, String command, String argument) {
        // Result code 0 is the SDK's success code, and this stub always sends it.
        MiPushCommandMessage message = new MiPushCommandMessage(command,
                new ArrayList<>(Arrays.asList(argument)), 0);
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra("command_message", message));
    }
}
