/*
 * Thin typed wrapper over one private SharedPreferences file for push data. The runtime type of
 * the value or default picks which editor or getter call is used.
 */
package com.cyderix.qctt.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyderix.qctt.app.App;

/**
 * 说明：推送使用sp文件
 *
 */

public class PushSpUtil {

    /**
     * 写入本地文件
     *
     * @param key   键
     * @param value 值
     */
    public static void put(String key, Object value) {
        SharedPreferences sp = App.getContext().getSharedPreferences(PushConstant.SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            if (value == null) {
                editor.putString(key, null);
            } else {
                editor.putString(key, value.toString());
            }
        }
        // commit writes synchronously, so the value is on disk before put returns.
        editor.commit();
    }

    /**
     * Returns the stored value typed by def's class; for example get(HUAWEI_TOKEN, "") returns a
     * String. A null or unsupported def returns null without reading.
     */
    public static Object get(String key, Object def) {

        SharedPreferences sp = App.getContext().getSharedPreferences(PushConstant.SP_FILE_NAME, Context.MODE_PRIVATE);
        if (def instanceof String) {
            return sp.getString(key, (String) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else {
            return null;
        }
    }
}
