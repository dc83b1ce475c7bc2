package com.cyderix.qctt.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.me.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** What the me tests share: logging in as a user does (LoginActivity's SMS login), and reading screens. */
final class Me {

    private Me() {
    }

    /** LoginActivity in SMS mode (as OneKeyLoginHelper opens it), with the phone typed and a code asked for. */
    static ActivityController<LoginActivity> askCode(String phone) {
        Screens.server();
        Intent intent = new Intent().putExtra("type", LoginActivity.LOGIN_TYPE_CODE);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity a = c.get();
        type(a, R.id.et_user_name, phone);
        click(a, R.id.tv_get_verify_code);
        return c;
    }

    /** Types the code, ticks the terms and submits. */
    static void submit(LoginActivity a, String code) {
        type(a, R.id.et_verify_code, code);
        if (!a.findViewById(R.id.iv_agree).isSelected()) {
            a.findViewById(R.id.iv_agree).performClick();
        }
        click(a, R.id.bt_submit);
    }

    /** Logs the app in as the phone's (only) account with the code the server sent. */
    static void login(String phone, String userId) {
        LoginActivity a = askCode(phone).get();
        submit(a, Screens.server().lastSmsCode(phone));
        assertEquals(ShadowToast.getTextOfLatestToast(), userId, UserHelper.getUserInfo().getUserId());
    }

    /** Logs the app in with a phone no account has yet: the server opens one. Its id. */
    static String loginNew(String phone) {
        LoginActivity a = askCode(phone).get();
        submit(a, Screens.server().lastSmsCode(phone));
        assertEquals(ShadowToast.getTextOfLatestToast(), phone, UserHelper.getUserInfo().getPhone());
        return UserHelper.getUserId();
    }

    /** The server's record of a user. */
    static com.google.gson.JsonObject record(String userId) {
        return Screens.server().store().find("users", "userId", userId);
    }

    /** A code that is not the one sent. */
    static String wrong(String code) {
        return (code.charAt(0) == '9' ? "0" : String.valueOf((char) (code.charAt(0) + 1))) + code.substring(1);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** Lets the app's calls come back and the screen lay out. */
    static void settle() {
        Screens.idle(1200);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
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

    /** Taps the positive button of the dialog on screen. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps the text's nearest clickable view (a row, a tab, a swipe-menu item). */
    static void tap(View root, String text) {
        View v = byText(root, text);
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap: " + text);
        }
        v.performClick();
        settle();
    }

    /** Taps the list row showing the text, as AdapterView reports a row tap. */
    static void tapRow(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (byText(list.getChildAt(i), text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static View byText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = byText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
