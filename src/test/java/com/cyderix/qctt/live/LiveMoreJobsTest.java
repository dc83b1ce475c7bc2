/*
 * One Robolectric test takes an anchor's broadcast from preview to end. It logs in as 100004,
 * picks portrait on the launch screen's local-site tab and starts a preview, which opens the push
 * screen. It then pushes and leaves through a confirmation dialog. Live record 7001 is checked
 * after each step: status 1 while pushing, 0 after ending, and the ended screen shows the
 * duration.
 */
package com.cyderix.qctt.live;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.activity.LaunchLiveActivity;
import com.cyderix.qctt.ui.live.activity.LivePushActivity;
import com.cyderix.qctt.ui.live.fragment.LocalSiteFragment;
import com.cyderix.qctt.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import server.Json;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Broadcasting a live session, against the server stand-in; the anchor is 主播小美 (100004). */
@RunWith(RobolectricTestRunner.class)
public class LiveMoreJobsTest {

    /** The anchor previews her next session, starts the live from the camera, then ends it. */
    @Test
    public void broadcastAndEnd() {
        Store store = LiveJobsTest.login("100004");
        // Camera and microphone are granted up front, so the push screen has them from the start
        // under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LaunchLiveActivity launch = Robolectric.buildActivity(LaunchLiveActivity.class).setup().get();
        LiveJobsTest.idle(1500);
        // local stays null if no LocalSiteFragment is attached, and the click below then fails
        // with NullPointerException. If several match, the last one wins.
        View local = null;
        for (Fragment f : launch.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalSiteFragment) {
                local = f.getView();
            }
        }
        local.findViewById(R.id.rb_portrait).performClick();
        local.findViewById(R.id.tv_pre_live).performClick();
        LiveJobsTest.idle(500);
        // Under Robolectric the launch screen only records the intent it started. The push screen
        // is built from that intent so it receives the same extras.
        Intent push = shadowOf(launch).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());

        LivePushActivity live = Robolectric.buildActivity(LivePushActivity.class, push).setup().get();
        LiveJobsTest.idle(1000);
        live.findViewById(R.id.bt_push).performClick();
        LiveJobsTest.idle(1500);
        // room is read once, so the later status check on this same object passes only if the
        // store hands back its live record rather than a copy.
        JsonObject room = store.get("lives", "liveId", "7001");
        assertEquals(1, Json.num(room, "status", -1));

        live.onBackPressed();
        Dialog confirm = Screens.latestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LiveJobsTest.idle(1500);
        assertEquals(0, Json.num(room, "status", -1));
        assertTrue(LiveJobsTest.texts(live).toString(), LiveJobsTest.texts(live).toString().contains("直播时长："));
        assertTrue(Json.str(room, "lasting").startsWith("00:"));
    }
}
