package com.cyderix.qctt.car;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the car tests share: a logged-in user, starting a screen, and tapping what it shows. */
final class CarScreens {

    private CarScreens() {
    }

    /** Logs in user uid the way the app keeps a login: its user record and a token the server issued. */
    static void login(String uid) {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserId(uid);
        user.setUserName("车友" + uid);
        UserHelper.saveUserInfo(user);
        AppSpHelper.saveToken(Screens.server().store().issueToken(uid));
    }

    static Intent intent(Class<?> cls, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            in.putExtra(extras[i], extras[i + 1]);
        }
        return in;
    }

    /** Starts the screen the intent names, as Android would, and waits for its calls to come back. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent in) {
        try {
            Class<T> cls = (Class<T>) Class.forName(in.getComponent().getClassName());
            T a = Robolectric.buildActivity(cls, in).setup().get();
            Screens.idle(800);
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen the activity started last, checked to be cls. */
    static Intent next(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /** Taps the shown text: as a list row when it sits in a list, else its clickable view. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("\"" + text + "\" not shown in " + Screens.texts(root), v);
        View child = v;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.hasOnClickListeners()) {
                p.performClick();
                Screens.idle(500);
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                Screens.idle(500);
                return;
            }
        }
        child.performClick();
        Screens.idle(500);
    }

    static View find(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
