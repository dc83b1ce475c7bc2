package com.ixtanex.qctt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixtanex.qctt.ui.activity.ActionDetailsActivity;
import com.ixtanex.qctt.ui.activity.LiveRoomCommentDetailActivity;
import com.ixtanex.qctt.ui.activity.LiveRoomDetailActivity;
import com.ixtanex.qctt.ui.activity.LiveRoomIssuanceNewsActivity;
import com.ixtanex.qctt.ui.activity.RelateActionActivity;
import com.ixtanex.qctt.ui.activity.SignUpActivity;
import com.ixtanex.qctt.ui.activity.WriteCommendActivity;
import com.ixtanex.qctt.ui.view.KCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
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

    static final String TODAY = "2024-05-15";

    static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        Screens.idle(1500);
        return a;
    }

    static String texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /** The calendar's cell of a day in TODAY's month (row 0 of the grid begins on a Sunday). */
    static View day(KCalendar cal, int day) {
        LocalDate first = LocalDate.parse(TODAY).withDayOfMonth(1);
        int idx = first.getDayOfWeek().getValue() % 7 + day - 1;
        return ((ViewGroup) cal.getChildAt(1 + idx / 7)).getChildAt(idx % 7);
    }

    static int gold(StandInServer s, String uid) {
        return Json.num(s.store().find("oldUsers", "userId", uid), "gold", 0);
    }

    @Test
    public void checkInTodayAndMakeUpAnEarlierDay() {
        StandInServer s = OldApp.login("7001", "老车迷");
        s.store().value("oldToday", new JsonPrimitive(TODAY));
        SignUpActivity a = start(SignUpActivity.class, new Intent());
        KCalendar cal = a.findViewById(R.id.my_calendar);
        assertTrue(texts(a), texts(a).contains("本月已签到0天"));

        day(cal, 15).performClick();
        Screens.idle(1500);
        assertEquals(17, gold(s, "7001"));

        day(cal, 10).performClick();
        Dialog d = Screens.latestDialog();
        assertEquals("是否补签？", ((TextView) d.findViewById(R.id.tv_hint_title)).getText().toString());
        d.findViewById(R.id.btn_ok).performClick();
        Screens.idle(1500);
        assertEquals(7, gold(s, "7001"));
        assertEquals(2, Json.filter(s.store().all("signs"), "_uid", "7001").size());
    }

    @Test
    public void myTestDriveBookingsAndCancel() {
        StandInServer s = OldApp.login("7001", "老车迷");
        MyDriveActivity a = start(MyDriveActivity.class, new Intent());
        assertTrue(texts(a), texts(a).contains("途岳 2024款 330TSI"));

        TextView title = OldApp.text(a.getWindow().getDecorView(), "雅阁 2024款 260TURBO");
        OldApp.near(title, R.id.rl_quxiao).performClick();
        Screens.idle(1500);
        assertNull(s.store().find("testDrives", "carid", "3102"));
        assertFalse(texts(a).contains("雅阁 2024款 260TURBO"));
    }

    @Test
    public void shopMapPageShowsTheShop() throws Exception {
        OldApp.login("7001", "老车迷");
        MapWebActivity a = start(MapWebActivity.class, new Intent().putExtra("shop_4s", "城东汽车4S店")
                .putExtra("location", "东三环北路8号").putExtra("longitude_shop", "116.46").putExtra("latitude_shop", "39.93"));
        String url = shadowOf((WebView) a.findViewById(R.id.webview_my)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page, page.contains("城东汽车4S店") && page.contains("东三环北路8号") && page.contains("39.93"));
        }
    }

    @Test
    public void liveRoomShowsItsNewsAndTakesALike() {
        StandInServer s = OldApp.login("7001", "老车迷");
        LiveRoomDetailActivity a = start(LiveRoomDetailActivity.class, new Intent().putExtra("liveId", "501").putExtra("title", "车展图文直播"));
        assertTrue(texts(a), texts(a).contains("新款SUV正式亮相，指导价17.98万起"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.liveroom_fabu_iv).getVisibility());

        TextView news = OldApp.text(a.getWindow().getDecorView(), "新款SUV正式亮相，指导价17.98万起");
        OldApp.near(news, R.id.item_liveroom_detail_zan_iv).performClick();
        Screens.idle(1500);
        assertEquals(5, Json.num(s.store().find("liveNews", "id", "5103"), "zan", 0));
        assertEquals("5", ((TextView) OldApp.near(news, R.id.item_liveroom_detail_zan_tv)).getText().toString());
    }

    @Test
    public void liveNewsCommentsShowAndTakeANewOne() {
        StandInServer s = OldApp.login("7002", "新手司机");
        JsonObject news = s.store().find("liveNews", "id", "5103");
        LiveRoomCommentDetailActivity a = start(LiveRoomCommentDetailActivity.class, new Intent()
                .putExtra("newid", "5103").putExtra("author_data", Json.out(news, s.url()).toString()).putExtra("title", "车展图文直播"));
        assertTrue(texts(a), texts(a).contains("新款SUV正式亮相，指导价17.98万起"));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_comment_nums)).getText().toString());

        ((TextView) a.findViewById(R.id.edt_comment_text)).setText("现场人真多");
        a.findViewById(R.id.tv_send).performClick();
        Screens.idle(2000);
        assertNotNull(s.store().find("oldComments", "comment_content", "现场人真多"));
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_comment_nums)).getText().toString());
    }

    @Test
    public void staffPostsNewsToTheLiveRoom() {
        StandInServer s = OldApp.login("7001", "老车迷");
        LiveRoomIssuanceNewsActivity a = start(LiveRoomIssuanceNewsActivity.class, new Intent().putExtra("liveId", "501"));
        ((EditText) a.findViewById(R.id.issuancenews_word_et)).setText("新车揭幕倒计时");
        a.findViewById(R.id.right_menu_iv).performClick();
        Screens.idle(1500);
        JsonObject n = s.store().find("liveNews", "title", "新车揭幕倒计时");
        assertEquals("老车迷", Json.str(n, "username"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void publicTestEventSignUpThenRelatedEvents() {
        StandInServer s = OldApp.login("7002", "新手司机");
        ActionDetailsActivity a = start(ActionDetailsActivity.class, new Intent().putExtra("resourceLoc", "801"));
        TextView button = a.findViewById(R.id.btn_action_buttom);
        assertEquals("参加活动", button.getText().toString());
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.ptr_action_detail)).getRefreshableView();
        assertEquals(3, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        button.performClick();
        Dialog d = Screens.latestDialog();
        ((EditText) d.findViewById(R.id.edt_name)).setText("李四");
        ((EditText) d.findViewById(R.id.edt_phone)).setText("13800000002");
        ((EditText) d.findViewById(R.id.edt_address)).setText("北京市朝阳区");
        d.findViewById(R.id.btn_action_submit).performClick();
        Screens.idle(1500);
        assertEquals("发布文章", button.getText().toString());
        assertTrue(Json.has(s.store().find("activities", "id", "801"), "_signUids", "7002"));

        a.findViewById(R.id.layout_relate_activity).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        RelateActionActivity r = start(RelateActionActivity.class, next);
        TextView other = OldApp.text(r.getWindow().getDecorView(), "城市SUV油耗实测");
        android.widget.ListView events = ((com.handmark.pulltorefresh.library.PullToRefreshListView) r.findViewById(R.id.ptr_action_list)).getRefreshableView();
        events.performItemClick(other, events.getPositionForView(other), 0);
        assertEquals("802", shadowOf(r).getNextStartedActivity().getStringExtra("resourceLoc"));
    }

    @Test
    public void starRatedArticleComment() {
        StandInServer s = OldApp.login("7001", "老车迷");
        WriteCommendActivity a = start(WriteCommendActivity.class, new Intent().putExtra("newsID", "101"));
        a.findViewById(R.id.layout_third).performClick();
        ((EditText) a.findViewById(R.id.edt_comment)).setText("空间够用，油耗偏高");
        assertEquals("9/200", ((TextView) a.findViewById(R.id.tv_comment_num)).getText().toString());
        a.findViewById(R.id.btn_submit).performClick();
        Screens.idle(1500);
        JsonObject c = s.store().find("starComments", "content", "空间够用，油耗偏高");
        assertEquals(3, Json.num(c, "score", 0));
        assertEquals("101", Json.str(c, "newsId"));
        assertTrue(a.isFinishing());
    }
}
