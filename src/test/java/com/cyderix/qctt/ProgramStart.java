package com.cyderix.qctt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cyderix.qctt.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, the way Android would run it (README: the start command): the server
 * stand-in, then SplashActivity as the launcher; each screen it reaches is printed and saved as a
 * PNG under target/screens/. On a first run the privacy dialog is accepted, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + Screens.server().url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity current = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        int step = 1;
        Screens.idle(1500);
        Screens.show(step++, current);
        for (int i = 0; i < 8; i++) {
            Screens.idleFor(1000);
            Screens.idle(500);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                if (current.isFinishing()) {
                    break;
                }
                continue;
            }
            Class<?> cls = Class.forName(next.getComponent().getClassName());
            current = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
            Screens.idle(2000);
            Screens.show(step++, current);
            Dialog dialog = Screens.latestDialog();
            if (dialog != null && dialog.findViewById(R.id.tv_sure) != null) {
                System.out.println("   tap: " + ((android.widget.TextView) dialog.findViewById(R.id.tv_sure)).getText());
                dialog.findViewById(R.id.tv_sure).performClick();
                Screens.idle(2000);
                Screens.show(step++, current);
            }
        }
    }
}
