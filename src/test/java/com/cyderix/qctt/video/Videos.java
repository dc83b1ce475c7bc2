package com.cyderix.qctt.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.me.activity.LoginActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** What the video tests share: starting screens against the server stand-in, tapping, logging in. */
final class Videos {

    private Videos() {
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        Screens.server();
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Lets the app's calls come back and the screen lay out. */
    static void settle() {
        Screens.idle(1200);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Screens.idle(100);
    }

    static String texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /** Taps the nearest clickable view around the text. */
    static void tap(View root, String text) {
        View v = Screens.byText(root, text);
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap: " + text);
        }
        v.performClick();
        settle();
    }

    /** The first view of the type in the tree. */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Logs the app in as the phone's account, by SMS code, as OneKeyLoginHelper's fallback does. */
    static void login(String phone, String userId) {
        LoginActivity a = start(LoginActivity.class, new Intent().putExtra("type", LoginActivity.LOGIN_TYPE_CODE));
        ((EditText) a.findViewById(R.id.et_user_name)).setText(phone);
        a.findViewById(R.id.tv_get_verify_code).performClick();
        settle();
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(Screens.server().lastSmsCode(phone));
        if (!a.findViewById(R.id.iv_agree).isSelected()) {
            a.findViewById(R.id.iv_agree).performClick();
        }
        a.findViewById(R.id.bt_submit).performClick();
        settle();
        assertEquals(userId, UserHelper.getUserId());
    }

    static JsonObject record(String table, String sourceId) {
        return Screens.server().store().find(table, "sourceId", sourceId);
    }
}
