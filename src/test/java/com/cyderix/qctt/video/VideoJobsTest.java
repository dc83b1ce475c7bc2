/*
 * Drives the video screens under Robolectric against the server from Screens.server(). Each test
 * either starts an activity directly through Videos.start, or first turns a stored server record
 * into the Intent a tap would produce (jump), checks which activity that Intent targets, and then
 * starts it. Assertions read the screen through Videos.texts, which gathers the text under the
 * decor view. They read server state back from the store, as liked does for the praises table. A
 * Videos.settle follows each click that calls the server, so responses arrive and layout finishes
 * before the next read.
 */
package com.cyderix.qctt.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.activity.ColumnDetailActivity;
import com.cyderix.qctt.ui.video.activity.ColumnListActivity;
import com.cyderix.qctt.ui.video.activity.RecentFocusActivity;
import com.cyderix.qctt.ui.video.activity.ShortVideoPagerActivity;
import com.cyderix.qctt.ui.video.activity.VideoDetailActivity;
import com.cyderix.qctt.ui.video.activity.VideoPlayActivity;
import com.cyderix.qctt.ui.video.fragment.ShortVideoDetailFragment;
import com.cyderix.qctt.util.JsonUtils;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The video tab and the screens it and JumpAgent open. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /** A feed item as the server sends it, through JumpAgent as a tap on it goes. */
    private static Intent jump(String table, String sourceId) {
        // Looks the stored record up by its sourceId. The table names which store holds it: videos
        // or shortVideos in these tests.
        JsonObject o = Videos.record(table, sourceId);
        // server.Json.out renders the record as the server's response body for the server's url,
        // and Gson parses that into the entity type the feed uses, so JumpAgent gets what a real
        // response would give.
        CommonNewsEntity e = JsonUtils.json2Object(server.Json.out(o, Screens.server().url()).toString(), CommonNewsEntity.class);
        // JumpAgent picks the target activity and extras from the entity alone; callers assert on
        // the Intent's component before starting it.
        return JumpAgent.getJumpIntent(RuntimeEnvironment.getApplication(), e);
    }

    /**
     * True when any stored praise row pairs this user with this source id; every row is scanned,
     * so duplicate rows still give true and an empty table gives false.
     */
    private static boolean liked(String userId, String sourceId) {
        for (JsonObject m : Screens.server().store().all("praises")) {
            if (server.Json.has(m, "userId", userId) && server.Json.has(m, "newsId", sourceId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void videoTabShowsChannelsColumnsAndAChannelsVideos() {
        MainTabActivity main = Videos.start(MainTabActivity.class, new Intent());
        // The main screen opens under a dialog; tv_sure dismisses it so the tap on the video tab
        // reaches the tab bar.
        Screens.latestDialog().findViewById(R.id.tv_sure).performClick();
        // Videos.tap climbs from the matching text to its nearest clickable ancestor and settles
        // afterwards, so the channels and the first channel's videos have loaded by the next line.
        Videos.tap(main.getWindow().getDecorView(), "视频");
        String shown = Videos.texts(main);
        // Passing shown as the message prints the whole screen text when the assertion fails.
        assertTrue(shown, shown.contains("新能源") && shown.contains("一周车闻"));
        assertTrue(shown, shown.contains("实测新款纯电SUV：高速续航到底有多少"));
    }

    @Test
    public void videoDetailShowsTheVideoAndItsAuthor() {
        Screens.server();
        Intent intent = jump("videos", "301");
        // Record 301 of the videos table routes to VideoDetailActivity, while record 390 of the
        // same table routes to VideoPlayActivity further down, so the table alone does not choose
        // the screen.
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        VideoDetailActivity a = Videos.start(VideoDetailActivity.class, intent);
        String shown = Videos.texts(a);
        assertTrue(shown, shown.contains("实测新款纯电SUV：高速续航到底有多少") && shown.contains("新能源观察"));
        // the intro unfolds under the title
        a.findViewById(R.id.iv_title_open).performClick();
        shown = Videos.texts(a);
        assertTrue(shown, shown.contains("冬季和高速两种工况下的真实续航。"));
        assertTrue(shown, shown.contains("15320 次播放"));
    }

    @Test
    public void shortVideoPagerPagesOnThroughTheOthers() {
        // A shortVideos record routes to the ViewPager2 pager rather than a detail page.
        Intent intent = jump("shortVideos", "402");
        assertEquals(ShortVideoPagerActivity.class.getName(), intent.getComponent().getClassName());
        ShortVideoPagerActivity a = Videos.start(ShortVideoPagerActivity.class, intent);
        assertTrue(Videos.texts(a), Videos.texts(a).contains("纯电SUV的隐藏储物格"));
        ViewPager2 pager = a.findViewById(R.id.viewPager);
        // the opened video, then the other six short videos
        assertEquals(7, pager.getAdapter().getItemCount());
        // With smoothScroll false the pager jumps straight to page 1; settle lets that page's
        // fragment load before its text is read.
        pager.setCurrentItem(1, false);
        Videos.settle();
        assertTrue(Videos.texts(a), Videos.texts(a).contains("停车入库一把进"));
    }

    /** A second tap on a short video's heart takes the like back. */
    @Test
    public void shortVideoLikeIsTakenBack() {
        // The praise is stored under the logged-in user, so logging in as 100001 first is what
        // lets liked find it.
        Videos.login("13800000001", "100001");
        ShortVideoPagerActivity a = Videos.start(ShortVideoPagerActivity.class, jump("shortVideos", "402"));
        View heart = null;
        // ViewPager2 keeps neighbouring pages' fragments too, so only the resumed
        // ShortVideoDetailFragment is the page on screen and its heart is the one tapped.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShortVideoDetailFragment && f.isResumed()) {
                heart = f.getView().findViewById(R.id.bt_praise);
            }
        }
        // Each click sends a request, and settle waits for its reply before the store is checked.
        heart.performClick();
        Videos.settle();
        assertTrue(liked("100001", "402"));
        heart.performClick();
        Videos.settle();
        assertFalse(liked("100001", "402"));
    }

    /* a long screen: the list shows more than one row */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void recentFocusRanksByViewsAndSeriesListsTheirVideos() {
        // Extra type 0 gives the ranking by views; type 1 further down gives the list of car
        // series with their videos.
        Activity recent = Videos.start(RecentFocusActivity.class, new Intent().putExtra("type", 0));
        String shown = Videos.texts(recent);
        // the most watched first
        assertTrue(shown, shown.contains("插混车型馈电油耗实测") && shown.indexOf("插混车型馈电油耗实测") < shown.indexOf("实测新款纯电SUV"));
        // the first row leaves room for the next
        View first = Screens.byText(recent.getWindow().getDecorView(), "插混车型馈电油耗实测");
        // Climbs from the title's view to the row that is a direct child of the RecyclerView, so
        // indexOfChild can find it.
        while (!(first.getParent() instanceof RecyclerView)) {
            first = (View) first.getParent();
        }
        RecyclerView rows = (RecyclerView) first.getParent();
        // The row after the first must be on screen too; the 1600dp-tall qualifier leaves room for
        // it.
        assertTrue(Screens.rowsSeen(rows) && Screens.seen(rows.getChildAt(rows.indexOfChild(first) + 1)));
        Activity cars = Videos.start(RecentFocusActivity.class, new Intent().putExtra("type", 1));
        shown = Videos.texts(cars);
        assertTrue(shown, shown.contains("汉EV") && shown.contains("实测新款纯电SUV：高速续航到底有多少"));
    }

    @Test
    public void columnListOpensAColumnWithItsVideos() {
        ColumnListActivity list = Videos.start(ColumnListActivity.class, new Intent());
        // the grid's second line shows too
        assertTrue(Screens.seen(Screens.byText(list.getWindow().getDecorView(), "新能源说")));
        Videos.tap(list.getWindow().getDecorView(), "老司机课堂");
        // The tap only records the Intent to start; the test takes it from Screens.started and
        // launches ColumnDetailActivity itself.
        Intent next = Screens.started(list);
        assertEquals(ColumnDetailActivity.class.getName(), next.getComponent().getClassName());
        ColumnDetailActivity detail = Videos.start(ColumnDetailActivity.class, next);
        String shown = Videos.texts(detail);
        assertTrue(shown, shown.contains("老司机课堂") && shown.contains("已更新3期"));
        // its three videos, newest first
        SwipeRecyclerView grid = Videos.find(detail.getWindow().getDecorView(), SwipeRecyclerView.class);
        // getOriginAdapter is the list's own adapter, not SwipeRecyclerView's wrapper, so header
        // or footer rows the wrapper adds are not counted.
        assertEquals(3, grid.getOriginAdapter().getItemCount());
    }

    @Test
    public void adVideoPlaysAndItsMoreLinkOpensTheVideo() {
        Intent intent = jump("videos", "390");
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayActivity a = Videos.start(VideoPlayActivity.class, intent);
        // The more link is shown on this player; clicking it starts VideoDetailActivity with extra
        // id 301, the video from the detail test.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.tv_more).getVisibility());
        a.findViewById(R.id.tv_more).performClick();
        Intent next = Screens.started(a);
        assertNotNull(next);
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("id"));
    }
}
