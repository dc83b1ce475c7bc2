/*
 * Robolectric tests that drive the app's older screens the way their callers open them. Each test
 * logs a user in through OldApp or Screens and starts an activity or fragment with its callers'
 * extras. It then acts on views found by id or by their shown text, and checks both the views and
 * the records the server object keeps in its store. The helpers start, texts, day, scrollTo, gold
 * and jump hold the shared steps, and Screens.idle or Screens.until sits between an action and its
 * checks so the screen has its replies first. Offline and cached cases write CacheUtils entries
 * before the screen or fragment is built, and check-in cases pin the server's oldToday to TODAY.
 */
package com.ixtanex.qctt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.me.activity.LoginActivity;
import com.cyderix.qctt.util.JsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.floatvideoplayer.service.FloatWindowVideoPlayerService;
import com.ixtanex.qctt.ui.activity.ActionDetailsActivity;
import com.ixtanex.qctt.ui.activity.ContentActivity;
import com.ixtanex.qctt.ui.activity.InformationVideoDetailActivity;
import com.ixtanex.qctt.ui.activity.LiveRoomCommentDetailActivity;
import com.ixtanex.qctt.ui.activity.LiveRoomDetailActivity;
import com.ixtanex.qctt.ui.activity.LiveRoomIssuanceNewsActivity;
import com.ixtanex.qctt.ui.activity.RelateActionActivity;
import com.ixtanex.qctt.ui.activity.SignUpActivity;
import com.ixtanex.qctt.ui.activity.WriteCommendActivity;
import com.ixtanex.qctt.ui.view.KCalendar;
import com.ixtanex.qctt.util.MD5Encoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import server.Json;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purposes found only in the older screens, each started as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * The day the check-in tests treat as today; it is written to the server's oldToday value and
     * also fixes which month day() lays out, so the two uses must stay equal.
     */
    static final String TODAY = "2024-05-15";

    /**
     * Builds the activity with the given intent and runs setup(), which in Robolectric creates,
     * starts and resumes it and makes it visible; the wait afterwards gives its first loads time
     * before the caller reads any view. The live instance is returned, so later checks see its
     * current state.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        Screens.idle(1500);
        return a;
    }

    /**
     * Joins the texts Screens.texts gathers from the window's decor view into one string; tests
     * use it both for contains checks and as the failure message, so a failed check prints what
     * the screen showed.
     */
    static String texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /** The calendar's cell of a day in TODAY's month (row 0 of the grid begins on a Sunday). */
    static View day(KCalendar cal, int day) {
        // The first of TODAY's month; the calendar's first week row holds that day's week.
        LocalDate first = LocalDate.parse(TODAY).withDayOfMonth(1);
        // getValue() runs from 1 for Monday to 7 for Sunday, so % 7 turns it into a Sunday-first
        // column from 0 to 6, and adding day - 1 counts cells from the grid's first cell. For
        // example, if the 1st falls on a Wednesday (column 3), day 15 lands at index 3 + 14 = 17.
        int idx = first.getDayOfWeek().getValue() % 7 + day - 1;
        // Week rows start at the calendar's child 1, so index 17 is row child 1 + 17 / 7 = 3 and
        // cell 17 % 7 = 3 in it; an index past the last row makes getChildAt return null and the
        // next call throw.
        return ((ViewGroup) cal.getChildAt(1 + idx / 7)).getChildAt(idx % 7);
    }

    /** Scrolls the list down a third at a time, as a user does, until a row shows the text. */
    static TextView scrollTo(Activity a, android.widget.ListView list, String text) {
        // Looks before scrolling, so a row already on screen costs no scroll; at most nine scrolls
        // of a third of the height, about three list heights, are tried before giving up.
        for (int i = 0; i < 9 && OldApp.text(a.getWindow().getDecorView(), text) == null; i++) {
            // scrollListBy moves by pixels rather than rows; a list of zero height would not move
            // and the loop would simply run out.
            list.scrollListBy(list.getHeight() / 3);
            // Gives the adapter time to bind the rows that scrolled in before the next lookup.
            Screens.idleFor(100);
        }
        // One last lookup after the final scroll; the result is null when the text never showed,
        // so callers that use it straight away fail on a missing row.
        return OldApp.text(a.getWindow().getDecorView(), text);
    }

    /**
     * Reads the gold of the oldUsers record whose userId matches, with 0 as the fallback handed to
     * Json.num.
     */
    static int gold(StandInServer s, String uid) {
        return Json.num(s.store().find("oldUsers", "userId", uid), "gold", 0);
    }

    /**
     * Checks in on today's cell, then makes up an earlier day of the month through its
     * confirmation dialog, and follows both steps in the user's gold and the server's sign
     * records.
     */
    @Test
    public void checkInTodayAndMakeUpAnEarlierDay() {
        // Keeps the server returned by the login; its store answers the gold and sign checks
        // below.
        StandInServer s = OldApp.login("7001", "老车迷");
        // Pins the server's today to TODAY, the same day day() builds the grid from, so cell 15 is
        // today and cell 10 an earlier day of that month.
        s.store().value("oldToday", new JsonPrimitive(TODAY));
        SignUpActivity a = start(SignUpActivity.class, new Intent());
        KCalendar cal = a.findViewById(R.id.my_calendar);
        // No check-ins yet this month, so both sign records counted at the end come from this
        // test.
        assertTrue(texts(a), texts(a).contains("本月已签到0天"));

        day(cal, 15).performClick();
        Screens.idle(1500);
        // Today's check-in leaves the user's gold at 17.
        assertEquals(17, gold(s, "7001"));

        // An earlier day does not sign at once; it opens a dialog whose title asks about a make-up
        // check-in.
        day(cal, 10).performClick();
        Dialog d = Screens.latestDialog();
        assertEquals("是否补签？", ((TextView) d.findViewById(R.id.tv_hint_title)).getText().toString());
        // Confirms the make-up in the dialog.
        d.findViewById(R.id.btn_ok).performClick();
        Screens.idle(1500);
        // Gold falls from 17 to 7, so the make-up costs 10.
        assertEquals(7, gold(s, "7001"));
        // One record for today and one for the 10th, both stored under this user's id in _uid.
        assertEquals(2, Json.filter(s.store().all("signs"), "_uid", "7001").size());
    }

    /** A check-in made after the screen was left and shown again still shows its result. */
    @Test
    public void checkInAfterLeavingAndReturningShowsItsResult() {
        // Takes the server directly rather than from the login, so the user record can be added
        // with a known gold first.
        StandInServer s = Screens.server();
        JsonObject user = new JsonObject();
        user.addProperty("userId", "7009");
        user.addProperty("nickname", "回访车友");
        // Starting from 0 makes the reward readable straight from the final gold.
        user.addProperty("gold", 0);
        s.store().add("oldUsers", user);
        OldApp.login("7009", "回访车友");
        s.store().value("oldToday", new JsonPrimitive(TODAY));
        // Keeps the controller, not only the activity, so the screen can be paused and resumed
        // like a user leaving and coming back.
        org.robolectric.android.controller.ActivityController<SignUpActivity> c =
                Robolectric.buildActivity(SignUpActivity.class, new Intent()).setup();
        Screens.idle(1500);
        // The pause and resume come before the click, so the check-in's reply arrives at a screen
        // that was shown again.
        c.pause().resume();
        SignUpActivity a = c.get();

        day(a.findViewById(R.id.my_calendar), 15).performClick();
        Screens.idle(1500);
        // 0 plus a reward of 5.
        assertEquals(5, gold(s, "7009"));
        // The score hint shows the same reward with its sign.
        assertEquals("+5", ((TextView) a.findViewById(R.id.tv_score_hint)).getText().toString());
    }

    /**
     * Lists the user's test-drive bookings and cancels one of them from its row.
     */
    @Test
    public void myTestDriveBookingsAndCancel() {
        StandInServer s = OldApp.login("7001", "老车迷");
        MyDriveActivity a = start(MyDriveActivity.class, new Intent());
        // The list holds this car's booking.
        assertTrue(texts(a), texts(a).contains("途岳 2024款 330TSI"));

        // Finds the row by its car title, then the cancel control within that row, so the click
        // hits that booking and not another.
        TextView title = OldApp.text(a.getWindow().getDecorView(), "雅阁 2024款 260TURBO");
        OldApp.near(title, R.id.rl_quxiao).performClick();
        Screens.idle(1500);
        // The cancelled booking's record, for car 3102, is gone from testDrives.
        assertNull(s.store().find("testDrives", "carid", "3102"));
        // Its row has left the list without the screen being opened again.
        assertFalse(texts(a).contains("雅阁 2024款 260TURBO"));
    }

    @Test
    public void shopMapPageShowsTheShop() throws Exception {
        OldApp.login("7001", "老车迷");
        // Opens the map page with the four extras its callers put: shop name, address, longitude
        // and latitude, all as strings.
        MapWebActivity a = start(MapWebActivity.class, new Intent().putExtra("shop_4s", "城东汽车4S店")
                .putExtra("location", "东三环北路8号").putExtra("longitude_shop", "116.46").putExtra("latitude_shop", "39.93"));
        // Robolectric's shadow gives the URL the WebView last loaded; the page is then fetched
        // from the server directly.
        String url = shadowOf((WebView) a.findViewById(R.id.webview_my)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter makes next() return the whole stream as one token, decoded as
            // UTF-8 so the Chinese text compares.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Name, address and latitude must all be in the served page.
            assertTrue(page, page.contains("城东汽车4S店") && page.contains("东三环北路8号") && page.contains("39.93"));
        }
    }

    @Test
    public void liveRoomShowsItsNewsAndTakesALike() {
        StandInServer s = OldApp.login("7001", "老车迷");
        LiveRoomDetailActivity a = start(LiveRoomDetailActivity.class, new Intent().putExtra("liveId", "501").putExtra("title", "车展图文直播"));
        // Waits until the news text shows, because the room's list fills only after its reply.
        Screens.until(() -> texts(a).contains("新款SUV正式亮相，指导价17.98万起"));
        assertTrue(texts(a), texts(a).contains("新款SUV正式亮相，指导价17.98万起"));
        // The publish icon is shown for this user.
        assertEquals(View.VISIBLE, a.findViewById(R.id.liveroom_fabu_iv).getVisibility());

        TextView news = OldApp.text(a.getWindow().getDecorView(), "新款SUV正式亮相，指导价17.98万起");
        // Clicks the like icon in the row holding that news item, not in another row.
        OldApp.near(news, R.id.item_liveroom_detail_zan_iv).performClick();
        // Waits for the server's zan count of item 5103 to reach 5; the checks that follow compare
        // it with the row's counter.
        Screens.until(() -> Json.num(s.store().find("liveNews", "id", "5103"), "zan", 0) == 5);
        assertEquals(5, Json.num(s.store().find("liveNews", "id", "5103"), "zan", 0));
        // The row shows the stored count.
        assertEquals("5", ((TextView) OldApp.near(news, R.id.item_liveroom_detail_zan_tv)).getText().toString());
    }

    @Test
    public void liveNewsCommentsShowAndTakeANewOne() {
        StandInServer s = OldApp.login("7002", "新手司机");
        // The news record as the server stores it; its Json.out form, built with the server's url,
        // goes in as the author_data extra.
        JsonObject news = s.store().find("liveNews", "id", "5103");
        LiveRoomCommentDetailActivity a = start(LiveRoomCommentDetailActivity.class, new Intent()
                .putExtra("newid", "5103").putExtra("author_data", Json.out(news, s.url()).toString()).putExtra("title", "车展图文直播"));
        assertTrue(texts(a), texts(a).contains("新款SUV正式亮相，指导价17.98万起"));
        // One comment before sending.
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_comment_nums)).getText().toString());
        // PullToRefreshListView wraps a ListView; scrolling and row lookups go through
        // getRefreshableView().
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.ptr_scollview)).getRefreshableView();
        // Rows below the first screen are only bound after scrolling, so the comment row is found
        // with scrollTo.
        TextView row = scrollTo(a, list, "外观很大气");
        // The commenter's name sits in the same row as the comment.
        assertEquals("新手司机", ((TextView) OldApp.near(row, R.id.tv_user_name)).getText().toString());

        ((TextView) a.findViewById(R.id.edt_comment_text)).setText("现场人真多");
        // Sends the text typed into the comment box.
        a.findViewById(R.id.tv_send).performClick();
        Screens.idle(2000);
        // The comment reached the server's oldComments.
        assertNotNull(s.store().find("oldComments", "comment_content", "现场人真多"));
        // The counter rises from 1 to 2 without reopening the screen.
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_comment_nums)).getText().toString());
        // The new row names the logged-in user.
        row = scrollTo(a, list, "现场人真多");
        assertEquals("新手司机", ((TextView) OldApp.near(row, R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void liveNewsCommentsOpenWithoutTheAuthorData() {
        OldApp.login("7002", "新手司机");
        // Same screen without author_data, which a caller may leave out.
        LiveRoomCommentDetailActivity a = start(LiveRoomCommentDetailActivity.class, new Intent()
                .putExtra("newid", "5103").putExtra("title", "车展图文直播"));
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.ptr_scollview)).getRefreshableView();
        // The comments still load and list.
        assertNotNull(scrollTo(a, list, "外观很大气"));
    }

    /** A reply closed unsent leaves the next comment from the comment box a comment on the video. */
    @Test
    public void videoCommentAfterAnUnsentReplyIsNoReply() {
        StandInServer s = OldApp.login("7001", "老车迷");
        // videoInfo is a JSON string with resourceLoc 5103 and a video URL on the server;
        // commentNums goes in as a string.
        InformationVideoDetailActivity a = start(InformationVideoDetailActivity.class, new Intent().putExtra("commentNums", "1")
                .putExtra("videoInfo", "{\"resourceLoc\":\"5103\",\"title\":\"新款SUV正式亮相\",\"intro\":\"车展现场\",\"videlUrl\":\""
                        + s.url() + "video/7001.mp4\"}"));
        TextView row = OldApp.text(a.getWindow().getDecorView(), "外观很大气");
        // Opens the reply dialog of the existing comment's row.
        OldApp.near(row, R.id.layout_user_reply).performClick();
        // Cancels it unsent, the case under test.
        Screens.latestDialog().cancel();
        Screens.idle(300);

        // The comment box opens its own dialog for typing.
        a.findViewById(R.id.edt_comment_text).performClick();
        Dialog d = Screens.latestDialog();
        ((EditText) d.findViewById(R.id.edt_dialog_comment_text)).setText("画面很清楚");
        d.findViewById(R.id.tv_dialog_send).performClick();
        Screens.idle(2000);
        JsonObject c = s.store().find("oldComments", "comment_content", "画面很清楚");
        // target "0" and an empty feedback_ids show the comment was stored on the video itself,
        // not as a reply to the row opened earlier.
        assertEquals("0", Json.str(c, "target"));
        assertEquals("", Json.str(c, "feedback_ids"));
    }

    @Test
    public void staffPostsNewsToTheLiveRoom() {
        StandInServer s = OldApp.login("7001", "老车迷");
        LiveRoomIssuanceNewsActivity a = start(LiveRoomIssuanceNewsActivity.class, new Intent().putExtra("liveId", "501"));
        ((EditText) a.findViewById(R.id.issuancenews_word_et)).setText("新车揭幕倒计时");
        // The right menu icon publishes the typed text.
        a.findViewById(R.id.right_menu_iv).performClick();
        Screens.idle(1500);
        JsonObject n = s.store().find("liveNews", "title", "新车揭幕倒计时");
        // The item is stored with the logged-in user's nickname as its username.
        assertEquals("老车迷", Json.str(n, "username"));
        // Publishing closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void publicTestEventSignUpThenRelatedEvents() {
        StandInServer s = OldApp.login("7002", "新手司机");
        // Event 801 as its callers open it.
        ActionDetailsActivity a = start(ActionDetailsActivity.class, new Intent().putExtra("resourceLoc", "801"));
        TextView button = a.findViewById(R.id.btn_action_buttom);
        // Before signing up, the button offers to join.
        assertEquals("参加活动", button.getText().toString());
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.ptr_action_detail)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; counting the
        // wrapped adapter leaves out header and footer views, giving 3 rows.
        assertEquals(3, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // The button opens a sign-up dialog with name, phone and address fields.
        button.performClick();
        Dialog d = Screens.latestDialog();
        ((EditText) d.findViewById(R.id.edt_name)).setText("李四");
        ((EditText) d.findViewById(R.id.edt_phone)).setText("13800000002");
        ((EditText) d.findViewById(R.id.edt_address)).setText("北京市朝阳区");
        d.findViewById(R.id.btn_action_submit).performClick();
        Screens.idle(1500);
        // After signing up, the same button offers to write an article.
        assertEquals("发布文章", button.getText().toString());
        // The event record's _signUids now holds user 7002.
        assertTrue(Json.has(s.store().find("activities", "id", "801"), "_signUids", "7002"));

        a.findViewById(R.id.layout_relate_activity).performClick();
        // The intent the screen asked to start is taken from its shadow and started for real
        // below.
        Intent next = shadowOf(a).getNextStartedActivity();
        RelateActionActivity r = start(RelateActionActivity.class, next);
        TextView other = OldApp.text(r.getWindow().getDecorView(), "城市SUV油耗实测");
        android.widget.ListView events = ((com.handmark.pulltorefresh.library.PullToRefreshListView) r.findViewById(R.id.ptr_action_list)).getRefreshableView();
        // Clicks the row with its own view and position, as a tap would.
        events.performItemClick(other, events.getPositionForView(other), 0);
        // The chosen event opens with resourceLoc 802.
        assertEquals("802", shadowOf(r).getNextStartedActivity().getStringExtra("resourceLoc"));
    }

    @Test
    public void starRatedArticleComment() {
        StandInServer s = OldApp.login("7001", "老车迷");
        WriteCommendActivity a = start(WriteCommendActivity.class, new Intent().putExtra("newsID", "101"));
        // Clicking the third star gives the score of 3 checked below.
        a.findViewById(R.id.layout_third).performClick();
        ((EditText) a.findViewById(R.id.edt_comment)).setText("空间够用，油耗偏高");
        // The counter counts characters: the text has 9, shown against the limit of 200.
        assertEquals("9/200", ((TextView) a.findViewById(R.id.tv_comment_num)).getText().toString());
        a.findViewById(R.id.btn_submit).performClick();
        Screens.idle(1500);
        JsonObject c = s.store().find("starComments", "content", "空间够用，油耗偏高");
        // Score and article id are stored with the comment.
        assertEquals(3, Json.num(c, "score", 0));
        assertEquals("101", Json.str(c, "newsId"));
        // Submitting closes the screen.
        assertTrue(a.isFinishing());
    }

    /** Back on an article after leaving it, a comment sent shows in the article's comments. */
    @Test
    public void articleCommentSentAfterReturningShowsInItsList() {
        StandInServer s = OldApp.login("7001", "老车迷");
        // Keeps the controller to walk the screen through a full leave and return.
        org.robolectric.android.controller.ActivityController<com.ixtanex.qctt.ui.activity.NewsActivity> c = Robolectric.buildActivity(
                com.ixtanex.qctt.ui.activity.NewsActivity.class, new Intent().putExtra("resourceLoc", "101").putExtra("commentNums", "0")
                        .putExtra("title", "新款纯电SUV正式上市").putExtra("rewardType", "1")).setup();
        Screens.idle(1500);
        // pause, stop, restart, start and resume, the path of a user who went to another screen
        // and came back.
        c.pause().stop().restart().start().resume();
        com.ixtanex.qctt.ui.activity.NewsActivity a = c.get();
        ((TextView) a.findViewById(R.id.edt_comment_text)).setText("续航比宣传的还扎实");
        a.findViewById(R.id.tv_send).performClick();
        Screens.idle(2000);
        assertNotNull(s.store().find("oldComments", "comment_content", "续航比宣传的还扎实"));
        // commentNums was "0", so the counter now shows 1.
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_comment_nums)).getText().toString());
    }

    /** With no page address in the settings, an article's page, which can call the app, loads over https. */
    @Test
    public void articleWithoutAPageAddressSettingLoadsOverHttps() {
        OldApp.login("7001", "老车迷");
        // Opened without rewardType, unlike the other article cases.
        Activity a = start(com.ixtanex.qctt.ui.activity.NewsActivity.class, new Intent().putExtra("resourceLoc", "101")
                .putExtra("commentNums", "0").putExtra("title", "新款纯电SUV正式上市"));
        String url = shadowOf((WebView) a.findViewById(R.id.webview_my)).getLastLoadedUrl();
        // Only the scheme is checked, not the rest of the address.
        assertTrue(url, url.startsWith("https://"));
    }

    @Test
    public void adScreenLeftByBackStartsNoMainScreen() {
        OldApp.login("7001", "老车迷");
        // An ad JSON with an adsplaytime of 3 and iscantap 0.
        Intent i = new Intent().putExtra("adver", "{\"statusCode\":\"400\",\"data\":[{\"adsplaytime\":\"3\",\"iscantap\":\"0\"}]}");
        org.robolectric.android.controller.ActivityController<com.ixtanex.qctt.ui.activity.AdActivity> c =
                Robolectric.buildActivity(com.ixtanex.qctt.ui.activity.AdActivity.class, i).setup();
        // Leaves the ad screen by destroying it, as back does, before its time is up.
        c.pause().stop().destroy();
        // Runs five seconds of queued work, so a delayed start left behind by the ad screen would
        // have fired.
        Screens.idleFor(5000);
        // Nothing was started after the ad screen was gone.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /** The older condition picker shows its groups, and a pick in a single-choice group is sent as that group's type. */
    @Test
    public void carConditionPickIsSentAsItsGroupsType() {
        OldApp.login("7001", "老车迷");
        // Caches the condition list the picker shows: a group named 级别 of type 1 and a
        // multi-choice group of type 10, each with two options.
        com.ixtanex.qctt.util.CacheUtils.putString("ChooseCarConditionInfo", "{\"statuses_code\":\"400\",\"data\":["
                + "{\"name\":\"级别\",\"type\":\"1\",\"list\":[{\"c_id\":\"11\",\"name\":\"紧凑型\"},{\"c_id\":\"12\",\"name\":\"中型\"}]},"
                + "{\"name\":\"配置（可多选）\",\"type\":\"10\",\"list\":[{\"c_id\":\"101\",\"name\":\"天窗\"},{\"c_id\":\"102\",\"name\":\"倒车影像\"}]}]}");
        Activity a = start(com.ixtanex.qctt.ui.activity.ChooseCarConditionActivity.class, new Intent());
        // scrollTo returns the option's own TextView, which is then clicked.
        scrollTo(a, a.findViewById(R.id.lv_select_car_condition), "中型").performClick();
        Screens.idle(500);
        // The count button starts the result screen with the picks in its selInfo extra.
        a.findViewById(R.id.btn_count).performClick();
        JsonObject sel = com.google.gson.JsonParser.parseString(shadowOf(a).getNextStartedActivity().getStringExtra("selInfo")).getAsJsonObject();
        // The pick 中型, c_id 12, is sent under type1, matching its group's type 1; the untouched
        // type 10 group sends an empty string.
        assertEquals("12", Json.str(sel, "type1"));
        assertEquals("", Json.str(sel, "type10"));
    }

    /** A video that a screen over it paused plays on when the video screen is back. */
    @Test
    public void videoPausedByAScreenOverItPlaysOnWhenBack() {
        StandInServer s = OldApp.login("7001", "老车迷");
        org.robolectric.android.controller.ActivityController<com.ixtanex.qctt.ui.activity.VideoPlayActivity> c = Robolectric.buildActivity(
                com.ixtanex.qctt.ui.activity.VideoPlayActivity.class, new Intent().putExtra("videoId", "7001")
                        .putExtra("link_video_url", s.url() + "video/7001.mp4").putExtra("title", "新款SUV正式亮相")).setup();
        // A player in a state a call is not allowed in throws, as on a device.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Registers a 60000 ms length with no preparation delay for the screen's videoPath, so the
        // shadow player can prepare and play it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                com.ixtanex.qctt.ui.activity.VideoPlayActivity.videoPath), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        // Starts playback.
        c.get().findViewById(R.id.play_pause_rl).performClick();
        Screens.idleFor(1000);
        android.widget.SeekBar bar = c.get().findViewById(R.id.play_seekbar);
        // The seek bar moved, so the video is playing.
        assertTrue(bar.getProgress() > 0);

        // A pause and resume, as when another screen covers this one and goes away.
        c.pause().resume();
        // Progress before the second wait.
        int at = bar.getProgress();
        Screens.idleFor(1000);
        // Progress grew after the resume, so playback went on.
        assertTrue(bar.getProgress() > at);
    }

    /** The screen JumpAgent opens for a push, banner or link of this JSON. */
    static Activity jump(String json) throws Exception {
        // Parses the JSON into a BaseJumpEntity and asks JumpAgent for its intent, as a push,
        // banner or link does.
        Intent i = JumpAgent.getJumpIntent(RuntimeEnvironment.getApplication(), JsonUtils.json2Object(json, BaseJumpEntity.class));
        // Starts whatever activity class the intent names, with that intent, so the screen gets
        // the extras JumpAgent put.
        return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    @Test
    public void jumpTypesOfTheOlderScreensOpenThem() throws Exception {
        OldApp.login("7002", "新手司机");
        // jumpType 3 with source 801 opens the event screen.
        Activity event = jump("{\"jumpType\":3,\"sourceId\":\"801\"}");
        assertEquals("参加活动", ((TextView) event.findViewById(R.id.btn_action_buttom)).getText().toString());
        String url = Screens.server().url() + "h5/news/101";
        Activity article = jump("{\"jumpType\":4,\"sourceId\":\"101\",\"title\":\"新款纯电SUV正式上市\",\"url\":\"" + url + "\"}");
        android.widget.ListView list = article.findViewById(R.id.listView);
        // getView(0) builds the article list's first row, a WebView, to read what it loaded.
        WebView page = (WebView) list.getAdapter().getView(0, null, list);
        // That row loaded the URL from the jump JSON.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // jumpType 5 opens the live room with its news.
        Activity room = jump("{\"jumpType\":5,\"sourceId\":\"501\",\"title\":\"车展图文直播\"}");
        assertTrue(texts(room), texts(room).contains("新款SUV正式亮相，指导价17.98万起"));
    }

    /** Offline, the older news list (a channel's tab) shows its cached items; one without pictures opens its article. */
    @Test
    public void newsItemWithoutPicturesOpensItsArticle() {
        OldApp.login("7001", "老车迷");
        // Cache entry newslist7, matching the channel 7 fragment below; its one item has style 0,
        // jumpType 1 and an empty picture list.
        com.ixtanex.qctt.util.CacheUtils.putString("newslist7", "{\"statusCode\":\"400\",\"data\":{\"newsList\":[{\"title\":\"新款纯电SUV正式上市\","
                + "\"style\":\"0\",\"jumpType\":1,\"resourceLoc\":\"101\",\"picUrlList\":[]}]}}");
        // A plain FragmentActivity hosts the fragment, so only the fragment's own code runs.
        androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // A null active network makes the device offline.
        shadowOf((android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.ixtanex.qctt.ui.frangment.InformationCommonFragment(7)).commitNow();
        Screens.idle(1500);
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.ptr_headline)).getRefreshableView();
        // Position getHeaderViewsCount() is the first data row; the view is passed as null.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The article opened for that item's resourceLoc.
        assertEquals("101", shadowOf(a).getNextStartedActivity().getStringExtra("resourceLoc"));
    }

    /** The live-room list pulled up before its first page came: the page is asked for again and the refresh ends. */
    @Test
    public void liveRoomListPulledUpBeforeItsFirstPageCame() {
        OldApp.login("7001", "老车迷");
        androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.ixtanex.qctt.ui.frangment.LiveRoomFragment()).commitNow();
        Screens.idle(1500);
        com.handmark.pulltorefresh.library.PullToRefreshListView list = a.findViewById(R.id.ptr_headline);
        assertTrue(list.isShown());

        // A synthetic drag; event times start from uptimeMillis so they line up with the
        // scheduler's clock.
        long t = android.os.SystemClock.uptimeMillis();
        // Starts at the middle, three quarters down the list.
        int x = list.getWidth() / 2, y = list.getHeight() * 3 / 4;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves up in 20 px steps for half the list's height; dragging upward at the list's end is
        // the pull-up gesture.
        for (int dy = 20; dy <= list.getHeight() / 2; dy += 20) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + dy, android.view.MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        // Lets go at the drag's last point, one second after the start.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y - list.getHeight() / 2, 0));
        // The pull started a refresh.
        assertTrue(list.isRefreshing());
        Screens.idle(1500);
        // The refresh ended after the page was asked for again.
        assertFalse(list.isRefreshing());
    }

    /** A cached news item of a style this version does not know, and without pictures, gets its row. */
    @Test
    public void newsItemOfAnUnknownStyleWithoutPicturesShows() {
        OldApp.login("7001", "老车迷");
        // Style 10 and no picUrlList at all.
        com.ixtanex.qctt.util.CacheUtils.putString("newslist7", "{\"statusCode\":\"400\",\"data\":{\"newsList\":[{\"title\":\"新款纯电SUV正式上市\","
                + "\"style\":\"10\",\"jumpType\":1,\"resourceLoc\":\"101\"}]}}");
        androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        shadowOf((android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.ixtanex.qctt.ui.frangment.InformationCommonFragment(7)).commitNow();
        Screens.idle(1500);
        // The item still gets a row that shows its title.
        assertNotNull(OldApp.text(a.getWindow().getDecorView(), "新款纯电SUV正式上市"));
    }

    /** Two TTK channel tabs, offline, each show their own cached news and open their own article. */
    @Test
    public void twoTtkChannelTabsEachOpenTheirOwnNews() {
        OldApp.login("7001", "老车迷");
        // Channel 4's cache holds article 101.
        com.ixtanex.qctt.util.CacheUtils.putString("newslist4", "{\"statusCode\":\"400\",\"data\":{\"newsList\":[{\"title\":\"新款纯电SUV正式上市\","
                + "\"style\":\"0\",\"jumpType\":1,\"resourceLoc\":\"101\",\"picUrlList\":[]}]}}");
        // Channel 32's cache holds article 102, so a wrong channel would open 102.
        com.ixtanex.qctt.util.CacheUtils.putString("newslist32", "{\"statusCode\":\"400\",\"data\":{\"newsList\":[{\"title\":\"城市SUV油耗实测\","
                + "\"style\":\"0\",\"jumpType\":1,\"resourceLoc\":\"102\",\"picUrlList\":[]}]}}");
        androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        shadowOf((android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Keeps the first fragment; both fragments sit in the same container and each has a
        // ptr_headline, so the lookup must go through this fragment's view.
        com.ixtanex.qctt.ui.frangment.InformationTTKFragment first = new com.ixtanex.qctt.ui.frangment.InformationTTKFragment(4);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first)
                .add(android.R.id.content, new com.ixtanex.qctt.ui.frangment.InformationTTKFragment(32)).commitNow();
        Screens.idle(1500);
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) first.getView().findViewById(R.id.ptr_headline)).getRefreshableView();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The click opened channel 4's article.
        assertEquals("101", shadowOf(a).getNextStartedActivity().getStringExtra("resourceLoc"));
    }

    /** TTK, video, common and local channel tabs, made again by the system (a rotation), show their own channels' news. */
    @Test
    public void channelTabsMadeAgainShowTheirOwnNews() {
        OldApp.login("7001", "老车迷");
        // One cache entry per channel id given to the fragments below: 4, 9, 30 and 10005.
        com.ixtanex.qctt.util.CacheUtils.putString("newslist4", "{\"statusCode\":\"400\",\"data\":{\"newsList\":[{\"title\":\"新款纯电SUV正式上市\","
                + "\"style\":\"0\",\"jumpType\":1,\"resourceLoc\":\"101\",\"picUrlList\":[]}]}}");
        com.ixtanex.qctt.util.CacheUtils.putString("newslist9", "{\"statusCode\":\"400\",\"data\":{\"newsList\":[{\"title\":\"城市SUV油耗实测\",\"resourceLoc\":\"7001\"}]}}");
        com.ixtanex.qctt.util.CacheUtils.putString("newslist30", "{\"statusCode\":\"400\",\"data\":{\"newsList\":[{\"title\":\"冬季胎压怎么调\",\"resourceLoc\":\"7002\"}]}}");
        // The local channel's news list is empty; its focus entry gives the text checked for it.
        com.ixtanex.qctt.util.CacheUtils.putString("newslist10005", "{\"statusCode\":\"400\",\"data\":{\"newsList\":[]}}");
        com.ixtanex.qctt.util.CacheUtils.putString("focus10005", "{\"statusCode\":\"400\",\"data\":{\"focusList\":[{\"title\":\"本地车展周末开幕\"}]}}");
        // Sets the selected province the local channel works with.
        com.ixtanex.qctt.app.UserInfoHelper.setSelProvince("北京");
        ActivityController<androidx.fragment.app.FragmentActivity> c = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.ixtanex.qctt.ui.frangment.InformationTTKFragment(4))
                .add(android.R.id.content, new com.ixtanex.qctt.ui.frangment.InfomationVideoFragment(9))
                .add(android.R.id.content, new com.ixtanex.qctt.ui.frangment.InformationCommonFragment(30))
                .add(android.R.id.content, new com.ixtanex.qctt.ui.frangment.InformationLocalFragment(10005)).commitNow();
        Screens.idle(1500);
        // recreate() destroys the activity and makes it again from saved state, as a rotation
        // does; the fragment manager brings back the four fragments.
        c.recreate();
        Screens.idle(1500);
        // Each channel's text shows after the remake.
        assertNotNull(OldApp.text(c.get().getWindow().getDecorView(), "新款纯电SUV正式上市"));
        assertNotNull(OldApp.text(c.get().getWindow().getDecorView(), "城市SUV油耗实测"));
        assertNotNull(OldApp.text(c.get().getWindow().getDecorView(), "冬季胎压怎么调"));
        assertNotNull(OldApp.text(c.get().getWindow().getDecorView(), "本地车展周末开幕"));
    }

    /** An older news search, paged on and then made again by the system (a rotation), shows its first page again. */
    @Test
    public void newsSearchMadeAgainShowsItsFirstPage() {
        OldApp.login("7001", "老车迷");
        // Opened with empty keywords, then searched by typing, as the screen's own search bar is
        // used.
        ActivityController<ContentActivity> c = Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("keywords", "")).setup();
        ((EditText) c.get().findViewById(R.id.et_search)).setText("SUV");
        c.get().findViewById(R.id.rl_search).performClick();
        // Waits for the first page's title.
        Screens.until(() -> OldApp.text(c.get().getWindow().getDecorView(), "新款纯电SUV正式上市 续航突破700公里") != null);
        com.handmark.pulltorefresh.library.PullToRefreshListView list = c.get().findViewById(R.id.ptr_headline);
        int x = list.getWidth() / 2, y = list.getHeight() * 3 / 4;
        // Stops as soon as a drag started a refresh, which asks for the next page.
        for (int k = 0; k < 3 && !list.isRefreshing(); k++) { // up to the list's end, then on
            long t = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int dy = 20; dy <= list.getHeight() / 2; dy += 20) {
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + dy, android.view.MotionEvent.ACTION_MOVE, x, y - dy, 0));
            }
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y - list.getHeight() / 2, 0));
            Screens.idle(300);
        }
        Screens.idle(1500);

        // Remakes the screen after paging on.
        c.recreate();
        Screens.until(() -> OldApp.text(c.get().getWindow().getDecorView(), "新款纯电SUV正式上市 续航突破700公里") != null);
        assertNotNull(OldApp.text(c.get().getWindow().getDecorView(), "新款纯电SUV正式上市 续航突破700公里"));
        // A title from the later page is gone, so the remade screen began again at page one.
        assertNull(OldApp.text(c.get().getWindow().getDecorView(), "五月车市销量出炉：合资品牌回暖，自主品牌份额再创新高"));
    }

    /** The older main screen, started for a user whose token a previous start kept. */
    private static com.ixtanex.qctt.ui.activity.MainActivity olderMainScreen() {
        // User 7021 is used only by the main screen tests.
        OldApp.login("7021", "频道车友");
        // Caches a VerificationToken before starting, so the main screen starts as for a user
        // whose token is already kept.
        com.ixtanex.qctt.util.CacheUtils.putString("VerificationToken", "t");
        return start(com.ixtanex.qctt.ui.activity.MainActivity.class, new Intent());
    }

    /** While the older main screen shows its news page, the channel its shares name is the news channel. */
    @Test
    public void olderMainScreenNamesTheNewsChannelWhileItShowsTheNews() {
        com.ixtanex.qctt.ui.activity.MainActivity a = olderMainScreen();
        // The pager starts on item 0, the news page.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.fragment_main)).getCurrentItem());
        // The shared channel name used by shares is the news channel's.
        assertEquals("资讯频道", com.ixtanex.qctt.options.QcttGlobal.curShowChannel);
    }

    /** The older main screen's 选车 tab shows the choose-car page: its title and its brand list. */
    @Test
    public void olderMainScreenShowsTheChooseCarPageOnItsTab() {
        com.ixtanex.qctt.ui.activity.MainActivity a = olderMainScreen();
        // Taps the bottom 选车 tab.
        a.findViewById(R.id.layout_bottom_sel_car).performClick();
        Screens.idle(1500);
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.fragment_main);
        // The tab moves the pager to item 2.
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(OldApp.text(pager, "选车"));
        // The brand list is shown on that page.
        assertTrue(pager.findViewById(R.id.pinnedListView).isShown());
    }

    /** The slide-in panel (the choose-car brand menu) follows a drag; let go past its middle, it closes. */
    @Test
    public void slidePanelFollowsADragAndClosesWhenLetGoPastItsMiddle() {
        OldApp.login("7001", "老车迷");
        // A plain Activity, so only the panel's own touch handling is tested.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        com.ixtanex.qctt.ui.view.MySlideView panel = new com.ixtanex.qctt.ui.view.MySlideView(a, null);
        View item = new View(a);
        // A clickable child, so the panel has a view under the finger that takes touches.
        item.setClickable(true);
        panel.addView(item);
        a.setContentView(panel);
        Screens.idle(100);
        long t = android.os.SystemClock.uptimeMillis();
        // Finger down at x 20.
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 100, 0));
        // Twenty moves, 20 px and 100 ms apart, to x 420.
        for (int x = 40; x <= 420; x += 20) {
            t += 100;
            panel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        // scrollX is -400, the 420 - 20 px dragged, negative as the panel's content follows the
        // finger right.
        assertEquals(-400, panel.getScrollX());
        // Five more moves at x 420, so the finger rests for 500 ms before letting go.
        for (int i = 0; i < 5; i++) {
            t += 100;
            panel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 420, 100, 0));
        }
        // Lets go past the middle.
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 420, 100, 0));
        // The panel closed.
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** After the program's own login (phone and SMS code), the check-in screen signs that user in. */
    @Test
    public void theProgramsLoginIsTheUserTheCheckInSends() {
        StandInServer s = Screens.server();
        s.store().value("oldToday", new JsonPrimitive(TODAY));
        // Opens the program's login in its SMS code mode.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("type", LoginActivity.LOGIN_TYPE_CODE));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("13800000001");
        // Asks the server for a code for this phone.
        login.findViewById(R.id.tv_get_verify_code).performClick();
        Screens.idle(1500);
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(s.lastSmsCode("13800000001"));
        // Ticks the agreement, which the submit needs.
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.bt_submit).performClick();
        Screens.idle(1500);

        SignUpActivity a = start(SignUpActivity.class, new Intent());
        day(a.findViewById(R.id.my_calendar), 15).performClick();
        Screens.idle(1500);
        // The check-in was sent as user 100001, the user this phone login made, not as an OldApp
        // user.
        assertEquals(1, Json.filter(s.store().all("signs"), "_uid", "100001").size());
    }

    /** The older login, on a fresh session, earns its reward for the user who logged in. */
    @Test
    public void olderLoginEarnsItsRewardForTheUserWhoLoggedIn() {
        StandInServer s = Screens.server();
        // Initializes the application object this older login screen works with.
        BaseApplication.init(RuntimeEnvironment.getApplication());
        JsonObject user = new JsonObject();
        user.addProperty("userId", "7010");
        user.addProperty("nickname", "登录车友");
        user.addProperty("gold", 0);
        // The server keeps the password as its MD5 hash, compared with what the screen sends.
        user.addProperty("_passwd", MD5Encoder.encode("denglu123"));
        s.store().add("oldUsers", user);
        // The older login screen of this package, not the program's login started in the test
        // before.
        com.ixtanex.qctt.ui.activity.LoginActivity a = start(com.ixtanex.qctt.ui.activity.LoginActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.login_email)).setText("7010");
        ((EditText) a.findViewById(R.id.login_password)).setText("denglu123");
        a.findViewById(R.id.btn_login).performClick();
        Screens.idle(1500);
        // Gold goes from 0 to 5, so the reward went to user 7010.
        assertEquals(5, gold(s, "7010"));
    }

    /**
     * Every declared older screen opens with what its callers put (none put nothing); the floating
     * player then opens from the video screen's float button.
     */
    @Test
    public void everyDeclaredOldScreenOpensWithItsCallersExtras() throws Exception {
        StandInServer s = OldApp.login("7001", "老车迷");
        // Picture and video URLs on the server, shared by many entries below.
        String host = s.url(), pic = host + "img/live-5103a.png", video = host + "video/7001.mp4";
        // Keyed by simple class name, since the loop below only has the declared name.
        Map<String, Intent> callers = new HashMap<>();
        callers.put("CartypeActivity", new Intent().putExtra("carid", "3101").putExtra("title", "途岳 2024款 330TSI").putExtra("picUrl", pic));
        callers.put("MapWebActivity", new Intent().putExtra("shop_4s", "城东汽车4S店").putExtra("location", "东三环北路8号")
                .putExtra("longitude_shop", "116.46").putExtra("latitude_shop", "39.93"));
        callers.put("MySubmittion", new Intent().putExtra("url", host + "h5/summer-care").putExtra("tvName", "投稿"));
        callers.put("MySubmittionOther", new Intent().putExtra("url", host + "h5/summer-care").putExtra("tvName", "关于我们"));
        callers.put("SendOutActivity", new Intent().putExtra("templatelId", "1").putExtra("activityId", "801"));
        callers.put("TryDriveActivity", new Intent().putExtra("carid", "3101"));
        callers.put("ActionDetailsActivity", new Intent().putExtra("resourceLoc", "801"));
        callers.put("AdActivity", new Intent().putExtra("type", false).putExtra("adver", "{\"statusCode\":\"400\",\"data\":[{\"adsplaytime\":\"3\","
                + "\"title\":\"车展图文直播\",\"ad_pic_url\":\"" + pic + "\",\"jumptype\":\"5\",\"resourceloc\":\"501\",\"iscantap\":\"1\"}]}"));
        callers.put("AuthorIntroActivity", new Intent().putExtra("authorId", "100002"));
        callers.put("BrandDetailsActivity", new Intent().putExtra("carId", "1001").putExtra("carName", "朗逸").putExtra("picUrl", pic));
        callers.put("BrowseOfCarActivity", new Intent().putExtra("itemNum", 0).putExtra("itemList_pic", new String[]{pic})
                .putExtra("itemList_name", new String[]{"新款SUV正式亮相"}));
        callers.put("CarEachGruopPicActivity", new Intent().putExtra("carPics", pic + "," + host + "img/live-5103b.png"));
        callers.put("CarPicListActivity", new Intent().putExtra("carid", "3101"));
        callers.put("ChooseCarResultActivity", new Intent().putExtra("selInfo", "{\"price\":\"10-15\"}"));
        callers.put("CommentCarActivity", new Intent().putExtra("carid", "3101"));
        callers.put("ContentActivity", new Intent().putExtra("keywords", "SUV"));
        callers.put("CurPicActivity", new Intent().putExtra("tag", 1));
        callers.put("InformationVideoDetailActivity", new Intent().putExtra("share_pic", pic).putExtra("commentNums", "1").putExtra("isOpenNewVideo", true)
                .putExtra("videoInfo", "{\"resourceLoc\":\"5103\",\"title\":\"新款SUV正式亮相\",\"intro\":\"车展现场\",\"videlUrl\":\"" + video + "\"}"));
        callers.put("InformationVideoFullScreenActivity", new Intent().putExtra("data", "{\"title\":\"新款SUV正式亮相\"}"));
        callers.put("LiveRoomCommentDetailActivity", new Intent().putExtra("newid", "5103").putExtra("title", "车展图文直播")
                .putExtra("author_data", Json.out(s.store().find("liveNews", "id", "5103"), host).toString()).putExtra("picUrl", pic));
        callers.put("LiveRoomDetailActivity", new Intent().putExtra("liveId", "501").putExtra("title", "车展图文直播").putExtra("share_pic", pic));
        callers.put("LiveRoomIssuanceNewsActivity", new Intent().putExtra("liveId", "501"));
        callers.put("Login2Activity", new Intent().putExtra("title", 2));
        callers.put("Login3Activity", new Intent().putExtra("title", 2).putExtra("username", "13800000001"));
        callers.put("Login4Activity", new Intent().putExtra("title", 2).putExtra("username", "13800000001"));
        callers.put("MainAddActivity", new Intent().putExtra("fragmentType", "2"));
        // Base article extras; new Intent(news) copies them, so each variant's extra does not
        // reach the others.
        Intent news = new Intent().putExtra("resourceLoc", "101").putExtra("commentNums", "0").putExtra("title", "新款纯电SUV正式上市")
                .putExtra("picUrl", pic).putExtra("rewardType", "1");
        callers.put("NewsActivity", news);
        callers.put("NewsCommentActivity", new Intent(news).putExtra("shareUrl", host + "h5/news/101"));
        callers.put("NewsEssenceActivity", new Intent(news).putExtra("isAction", true));
        callers.put("NewsNormalActivity", new Intent(news).putExtra("isAction", true));
        callers.put("OriginalInfoActivity", new Intent().putExtra("group_name", "原创").putExtra("tag_id", "1"));
        callers.put("PublicTestIssuanceEditDetailActivity", new Intent().putExtra("lable", "{\"id\":\"11\",\"title\":\"外观\",\"img\":\"" + pic + "\"}"));
        callers.put("PublicTestIssuanceEditIndexActivity", new Intent().putExtra("templatelId", "1").putExtra("activityId", "801"));
        callers.put("PushHintActivity", new Intent().putExtra("messageInfo", "{\"title\":\"新款SUV正式亮相\",\"jumpType\":1,\"resourceLoc\":\"101\"}"));
        callers.put("RecommandPeopleInfoActivity", new Intent().putExtra("group_name", "品牌").putExtra("brand_title", "大众").putExtra("tag_id", "1"));
        callers.put("SendoutInputDialog", new Intent().putExtra("diaSendoutTitle", "添加描述"));
        callers.put("SendoutTemplateActivity", new Intent().putExtra("activityId", "801"));
        callers.put("SendoutVoiceDialog", new Intent().putExtra("voiceNameStr", 1));
        callers.put("ShowActivity", new Intent().putExtra("url", host + "h5/summer-care").putExtra("title", "夏季养车").putExtra("picUrl", pic));
        callers.put("SpecialActivity", new Intent().putExtra("columnId", "1").putExtra("toptitle", "车展专题").putExtra("picUrl", pic));
        callers.put("TitleColumnActivity", new Intent().putExtra("columnId", "1").putExtra("toptitle", "车展专题"));
        callers.put("TtkAuthorListActivity", new Intent().putExtra("url", host + "h5/ttk"));
        callers.put("VideoPlayActivity", new Intent().putExtra("videoId", "7001").putExtra("link_video_url", video).putExtra("picUrl", pic)
                .putExtra("title", "新款SUV正式亮相").putExtra("morejumptype", "0").putExtra("more_url", ""));
        callers.put("VideoPlayActivityFull", new Intent().putExtra("currentPlayingTime", 0).putExtra("link_video_url", video)
                .putExtra("picUrl", pic).putExtra("morejumptype", "0").putExtra("more_url", ""));
        callers.put("WebActivity", new Intent().putExtra("carid", "3101").putExtra("jump", "参数配置"));
        callers.put("CreditActivity", new Intent().putExtra("url", host + "h5/summer-care"));
        // Walks the activities declared in the app's manifest, as the package manager reports
        // them.
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Only the com.ixtanex screens are covered here.
            if (!info.name.startsWith("com.ixtanex")) {
                continue;
            }
            // The part after the last dot, the key into callers.
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            // A screen with no entry is started with an empty intent.
            Intent intent = callers.containsKey(name) ? callers.get(name) : new Intent();
            Activity a;
            try {
                // Builds and sets up each screen in turn, then waits half a second.
                a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                Screens.idle(500);
            } catch (Throwable t) {
                // Wraps any failure with the screen's class name, so the report says which one
                // broke.
                throw new AssertionError(info.name, t);
            }
            // On the video detail screen, the float button must start the floating player service.
            if (a instanceof InformationVideoDetailActivity) {
                a.findViewById(R.id.video_player_floatwindow_iv).performClick();
                assertEquals(FloatWindowVideoPlayerService.class.getName(),
                        shadowOf(a).getNextStartedService().getComponent().getClassName());
            }
        }
    }
}
