package com.ixtanex.qctt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.qctt.Screens;
import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** What the older screens' tests share: the server stand-in and a user logged in the old code's way. */
final class OldApp {

    private OldApp() {
    }

    /** The old app's start (BaseApplication) and its login. */
    static StandInServer login(String uid, String nickname) {
        StandInServer s = Screens.server();
        BaseApplication.init(RuntimeEnvironment.getApplication());
        UserInfoHelper.setUserId(uid);
        UserInfoHelper.setNikeName(nickname);
        return s;
    }

    /** The shown TextView with this text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The nearest view with this id around v: v's ancestors' descendants, closest first. */
    static View near(View v, int id) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View f = p.findViewById(id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
