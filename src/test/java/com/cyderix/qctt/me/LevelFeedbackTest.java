/*
 * Drives three me-tab screens in Robolectric: the level and today's points, sending feedback with
 * pictures, and the me tab's about entry. Where a user is needed, each test logs in through
 * Me.login, which runs the SMS code login and asserts the expected user id. It then starts screens
 * with Me.start, which settles pending work, and checks visible text with Me.shows, which matches
 * substrings. The feedback test also reads the server's store to see what was sent, and the level
 * and about tests check the intent a tap starts.
 */
package com.cyderix.qctt.me;

import android.content.Intent;
import android.widget.GridView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.me.activity.FeedBackActivity;
import com.cyderix.qctt.ui.me.activity.MyLevelActivity;
import com.cyderix.qctt.ui.me.activity.SystemMessageActivity;
import com.cyderix.qctt.ui.me.activity.TodayScoreActivity;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Level and points, feedback, the me tab's about page. */
@RunWith(RobolectricTestRunner.class)
public class LevelFeedbackTest {

    /** Level and points, the level's intro page; the login just earned today's "每日登录" points. */
    @Test
    public void levelAndTodayScore() throws Exception {
        Me.login("13800000003", "100003");
        MyLevelActivity l = Me.start(MyLevelActivity.class);
        // Me.shows matches any substring of the decor view's texts, so this passes even when the
        // label sits inside a longer text.
        assertTrue(Me.shows(l, "老司机/LV4"));
        assertTrue(Me.shows(l, "+5"));
        l.findViewById(R.id.iv_level).performClick();
        Intent intro = Screens.started(l);
        assertEquals(CommonWebViewActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("等级介绍", intro.getStringExtra("title"));
        // The url extra is fetched for real, and the whole body is decoded as UTF-8 before it is
        // searched.
        try (InputStream page = new URL(intro.getStringExtra("url")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("积分越多等级越高"));
        }
        TodayScoreActivity t = Me.start(TodayScoreActivity.class);
        assertTrue(Me.shows(t, "每日登录"));
        assertTrue(Me.shows(t, "1/1"));
        assertTrue(Me.shows(t, "+5分"));
    }

    /** Feedback with two pictures is sent; its receipt arrives among the system messages. */
    @Test
    public void feedback() throws Exception {
        Me.login("13800000004", "100004");
        FeedBackActivity f = Me.start(FeedBackActivity.class);
        Me.type(f, R.id.et_content, "直播间偶尔黑屏");
        GridView pictures = f.findViewById(R.id.gridView);
        // Item 0 of the picture grid, with its first child as the view, is tapped as an
        // AdapterView item to start picking.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        List<File> picked = Screens.pick(f, "jpg", "jpg");
        ((TitleBar) f.findViewById(R.id.titleBar)).getTvRight().performClick();
        // The title bar's right button is clicked without Me.settle, so this idle is what lets the
        // submit's calls finish before the toast and the store are read.
        Screens.idle(2000);
        assertEquals("您的意见已提交", ShadowToast.getTextOfLatestToast());
        JsonObject sent = Screens.server().store().find("feedbacks", "content", "直播间偶尔黑屏");
        assertEquals("100004", Json.str(sent, "userId"));
        // The server keeps the pictures as one comma-joined string, so splitting gives one URL per
        // picture.
        String[] urls = Json.str(sent, "pic_list").split(",");
        // Order matters: the first URL must serve the first picked file and the second the second.
        assertTrue(urls.length == 2 && Screens.serves(urls[0], picked.get(0)) && Screens.serves(urls[1], picked.get(1)));
        SystemMessageActivity m = Me.start(SystemMessageActivity.class);
        assertTrue(Me.shows(m, "我们已收到您的反馈“直播间偶尔黑屏”"));
    }

    /** The me tab's "关于我们" opens the about page. */
    @Test
    public void meTab() {
        // No login here, so the me tab is opened as a visitor once the server is up.
        Screens.server();
        MainTabActivity main = Me.start(MainTabActivity.class);
        // Me.tap needs an exact text match, climbs to the nearest clickable ancestor, clicks it
        // and settles, and it fails if none is found.
        Me.tap(main, "我的");
        Me.tap(main, "关于我们");
        Intent about = Screens.started(main);
        assertEquals(CommonWebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
        assertNotNull(about.getStringExtra("url"));
    }
}
