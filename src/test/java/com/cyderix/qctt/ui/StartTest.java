/*
 * Drives app start in Robolectric: skipping the splash, the splash's served ads, and the privacy
 * dialog on first run. Each test brings up the server through Screens.server() before building
 * activities directly with Robolectric.buildActivity. Launched screens are read back with
 * shadowOf(...).getNextStartedActivity, which returns null when nothing was started. The privacy
 * test relies on the accept flag in AppSpHelper being unset at the start and set only by
 * accepting.
 */
package com.cyderix.qctt.ui;

import android.app.Dialog;
import android.content.Intent;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.object.SplashAdHelper;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.home.activity.NewsDetailActivity;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the splash to the main tabs, and the privacy policy on first run. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashSkipOpensMainTabs() {
        Screens.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash gets a second of idle time before the skip view is clicked.
        Screens.idle(1000);
        splash.findViewById(R.id.tv_skip).performClick();
        // The intent is read off the splash's shadow, so the null check shows whether any screen
        // was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashShowsTheServedAdsAndATapOpensItsTarget() {
        Screens.server();
        // This first splash only loads the served ads into SplashAdHelper, and its activity is not
        // kept.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.idle(2000);
        List<FocusEntity> ads = SplashAdHelper.getAdvertList();
        assertEquals(2, ads.size()); // the stand-in's third ad has ended
        // A second splash, built once the ads are stored, fills its pager from them.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.idle(500);
        ViewPager pager = splash.findViewById(R.id.viewPager);
        assertEquals(ads.size(), pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // Tapping page 0 opens the first ad's target, passing its source id as the "id" extra.
        assertEquals(ads.get(0).getSourceId(), next.getStringExtra("id"));
    }

    @Test
    public void privacyAcceptIsRememberedAndRefusingTwiceCloses() {
        Screens.server();
        assertTrue(AppSpHelper.isNeedShowPrivate());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Screens.idle(1000);
        Dialog privacy = Screens.latestDialog();
        assertNotNull(privacy);
        // Refusing once does not close the app; it opens a confirm dialog, which then becomes the
        // latest dialog.
        privacy.findViewById(R.id.tv_exit).performClick();
        Dialog confirm = Screens.latestDialog();
        Screens.idle(300);
        // the confirm dialog says why
        assertTrue(Screens.seen(Screens.byText(confirm.getWindow().getDecorView(), "隐私政策")));
        // Refusing a second time, in the confirm dialog, finishes the main screen.
        confirm.findViewById(R.id.tv_exit).performClick();
        assertTrue(main.isFinishing());

        // Nothing was accepted, so a new main screen shows the privacy dialog again; tv_sure
        // accepts, and the flag is cleared.
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Screens.idle(500);
        Screens.latestDialog().findViewById(R.id.tv_sure).performClick();
        assertFalse(AppSpHelper.isNeedShowPrivate());
        assertFalse(again.isFinishing());
    }
}
