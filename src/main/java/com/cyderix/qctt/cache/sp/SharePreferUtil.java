/*
 * Wraps one SharedPreferences file, SP_FILE_NAME opened in private mode, for the helper classes in
 * this package. put picks the typed setter from the runtime type of the value, and get picks the
 * typed getter from the runtime type of the default. A value must therefore be read back with a
 * default of the same type it was saved with.
 */
package com.cyderix.qctt.cache.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyderix.qctt.app.App;

/**
 * Desction:SharePrefer工具类
 */
public class SharePreferUtil {

    protected static void put(String key, Object object) {
        // A new editor is opened on each call; apply() at the end updates memory at once and
        // writes to disk asynchronously, so later get calls see the change right away.
        SharedPreferences.Editor edit = App.getContext().getSharedPreferences(SpConstant.SP_FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            edit.putString(key, (String) object);
        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);
        } else if (object == null) {
            // A null value is passed to putString as null, which SharedPreferences treats as
            // removing the key.
            edit.putString(key, null);
        } else {
            // Any other type, such as a Double, is stored as its toString() text and has to be
            // read back as a String.
            edit.putString(key, object.toString());
        }
        edit.apply();
    }

    protected static Object get(String key, Object defaultObject) {
        SharedPreferences sp = App.getContext().getSharedPreferences(SpConstant.SP_FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            // A key saved as a long must not be read with an Integer default, because
            // SharedPreferences throws ClassCastException when the stored type differs.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of another type such as Double, returns null. The helpers' casts
        // to int, long or boolean would then throw, and every helper here passes a typed default.
        return null;
    }

}
