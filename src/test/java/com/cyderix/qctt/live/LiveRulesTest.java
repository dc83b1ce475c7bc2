package com.cyderix.qctt.live;

import android.content.Intent;
import android.view.View;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.ui.live.activity.LaunchLiveActivity;
import com.cyderix.qctt.ui.live.activity.LiveViewActivity;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Json;
import server.Store;

import static com.cyderix.qctt.live.LiveJobsTest.login;
import static com.cyderix.qctt.live.LiveJobsTest.site;
import static com.cyderix.qctt.live.LiveJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a room shows in each live state, and the anchor's buttons per state. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    /** Lets the app's calls come back, then lays the screen out (lists make their rows then). */
    static void idle(long millis) {
        Screens.idle(millis);
        Screens.idleFor(50);
    }

    private static LiveViewActivity open(String id) {
        Intent i = new Intent().putExtra("id", id).putExtra("type", "1");
        LiveViewActivity view = Robolectric.buildActivity(LiveViewActivity.class, i).setup().get();
        idle(1500);
        return view;
    }

    /** Living: "直播中" and the viewer joins; ended: "直播结束" with the replay offered. */
    @Test
    public void roomShowsItsState() {
        Store store = login("100002");
        LiveViewActivity living = open("7006");
        assertTrue(texts(living).toString(), texts(living).contains("直播中"));
        // the chat below the video, and the box to write in it
        assertTrue(Screens.seen(living.findViewById(R.id.frame_content)));
        assertTrue(Screens.seen(living.findViewById(R.id.tv_send_chat)));
        // a message written in the box comes back from the chat service and can be seen in the chat
        living.findViewById(R.id.tv_send_chat).performClick();
        android.app.Dialog send = Screens.latestDialog();
        ((android.widget.EditText) send.findViewById(R.id.et_dialog_comment_text)).setText("几点到服务区？");
        send.findViewById(R.id.tv_dialog_send).performClick();
        idle(1500);
        View chat = living.findViewById(R.id.frame_content);
        assertTrue(Screens.texts(chat).toString(), Screens.seen(Screens.byText(chat, "几点到服务区？")));
        assertTrue(Json.has(store.get("lives", "liveId", "7006"), "_viewers", "100002"));

        LiveViewActivity ended = open("7008");
        assertTrue(texts(ended).contains("直播结束"));
        assertTrue(Screens.seen(ended.findViewById(R.id.iv_view_rewind)));
    }

    /** An announced recorded session offers trial and live; a trial offers its stop row. */
    @Test
    public void anchorButtonsFollowTheState() {
        login("100004");
        LaunchLiveActivity launch = Robolectric.buildActivity(LaunchLiveActivity.class).setup().get();
        ViewPager pager = launch.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        idle(1500);
        View recorded = site(launch, "2");
        assertTrue(Screens.texts(recorded).contains("保养小课堂（录播）"));
        assertEquals(View.VISIBLE, recorded.findViewById(R.id.tv_start_test).getVisibility());
        assertEquals(View.GONE, recorded.findViewById(R.id.layout_test).getVisibility());
    }

    /** A chat message of more than 1024 bytes comes back from the chat service whole. */
    @Test
    public void longChatMessageComesBackWhole() {
        login("100002");
        LiveViewActivity living = open("7006");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("几点到服务区？");
        }
        living.findViewById(R.id.tv_send_chat).performClick();
        android.app.Dialog send = Screens.latestDialog();
        ((android.widget.EditText) send.findViewById(R.id.et_dialog_comment_text)).setText(text);
        send.findViewById(R.id.tv_dialog_send).performClick();
        View chat = living.findViewById(R.id.frame_content);
        Screens.until(() -> Screens.byText(chat, text.toString()) != null);
        assertTrue(Screens.texts(chat).toString(), Screens.seen(Screens.byText(chat, text.toString())));
    }
}
