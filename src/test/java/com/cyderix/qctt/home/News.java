package com.cyderix.qctt.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.Json;
import server.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the news tests share: the server, a login as the app keeps it, and reading and tapping screens. */
final class News {

    private News() {
    }

    static Store store() {
        return Screens.server().store();
    }

    /** Logs a user of the server's records in, as the app keeps a login: user info and token. */
    static void login(String uid) {
        JsonObject u = store().get("users", "userId", uid);
        UserHelper.saveUserInfo(new Gson().fromJson(Json.out(u, Screens.server().url()), UserInfoEntity.class));
        AppSpHelper.saveToken(store().issueToken(uid));
    }

    /** The user allows location when the app asks (channel edit and local news locate the phone). */
    static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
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
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Screens.idle(100);
    }

    static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    static boolean shows(Activity a, String text) {
        for (String t : texts(a)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the shown text's nearest clickable view, or its row in a list or grid. */
    static void tap(Activity a, String text) {
        View v = Screens.byText(a.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable() && !(v.getParent() instanceof AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap: " + text + " in " + texts(a));
        }
        if (v.isClickable()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        }
        settle();
    }

}
