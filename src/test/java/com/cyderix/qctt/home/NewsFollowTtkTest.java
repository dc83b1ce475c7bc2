package com.cyderix.qctt.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.home.activity.TtkAllListActivity;
import com.cyderix.qctt.ui.home.activity.TtkRankingListActivity;
import com.cyderix.qctt.ui.home.fragment.MainTabNewsFragment;
import com.cyderix.qctt.ui.home.fragment.NewsTabFollowFragment;
import com.cyderix.qctt.ui.home.fragment.NewsTabTtkFragment;
import com.cyderix.qctt.ui.home.view.AuthorRcmdView;
import com.cyderix.qctt.ui.home.view.FollowAuthorRcmdView;
import com.google.gson.JsonObject;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The follow feed and the TTK channel, from the news tab's channels, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsFollowTtkTest {

    @Before
    public void setUp() {
        Screens.server();
        AppSpHelper.setShowPrivate();
    }

    /** The news tab's channel fragment of that class, as MainTabNewsFragment hosts it. */
    static <T extends Fragment> T channel(MainTabActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabNewsFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(c) && c.getView() != null && c.getView().isShown()) {
                        return cls.cast(c);
                    }
                }
            }
        }
        throw new AssertionError("no channel " + cls.getSimpleName());
    }

    /** Taps the follow button on the author's card in the recommend row. */
    static void follow(View row, String author) {
        View v = Screens.byText(row, author);
        while (v.findViewById(R.id.iv_ttk_subscribe) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(R.id.iv_ttk_subscribe).performClick();
        News.settle();
    }

    /** The user scrolls the list down until it shows the text; the list. */
    static View scrollTo(View screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        while (Screens.byText(list, text) == null && list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
        }
        return list;
    }

    /** The shown view of that class under root, or null. */
    static View shown(View root, Class<?> cls) {
        if (cls.isInstance(root) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = shown(((ViewGroup) root).getChildAt(i), cls);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static boolean follows(String uid, String authorId) {
        return NewsJobsTest.holds("follows", uid, "authorId", authorId);
    }

    /** The update count on the news tab's first channel (关注). */
    static TextView updateNum(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabNewsFragment) {
                CommonNavigator tabs = ReflectionHelpers.getField(f, "mCommonNavigator");
                return ((View) tabs.getPagerTitleView(0)).findViewById(R.id.tv_update_num);
            }
        }
        throw new AssertionError("no news tab");
    }

    /** The user comes back to the main screen, which asks for the follow updates again. */
    static void comeBack(ActivityController<MainTabActivity> c) {
        c.pause().resume();
        News.settle();
    }

    /** Taps the news tab again, which refreshes the channel shown. */
    static void refresh(MainTabActivity main) {
        CommonNavigator bottom = ReflectionHelpers.getField(main, "mCommonNavigator");
        ((View) bottom.getPagerTitleView(0)).performClick();
        News.settle();
        News.settle();
    }

    /** Logs the user in as one who follows author 5001, 车评老李. */
    private static void loginFollowing5001(String userId) {
        News.login(userId);
        JsonObject f = new JsonObject();
        f.addProperty("userId", userId);
        f.addProperty("authorId", "5001");
        News.store().add("follows", f);
    }

    /**
     * The follow feed shows the followed author's posts and authors to follow; following one
     * from the card is kept, counted on the channel's tab, and its posts join the feed.
     */
    @Test
    public void followFeed() {
        loginFollowing5001("100007");
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
        MainTabActivity main = c.get();
        News.settle();
        News.tap(main, "关注");
        View feed = channel(main, NewsTabFollowFragment.class).getView();
        View card = shown(feed, FollowAuthorRcmdView.class);
        assertTrue(Screens.texts(card).toString(), Screens.byText(card, "新能源观察") != null);
        assertTrue(Screens.byText(card, "车评老李") == null);
        follow(card, "新能源观察");
        assertTrue(follows("100007", "5002"));
        assertTrue(Screens.texts(card).toString(), Screens.byText(card, "新能源观察") == null);
        assertTrue(Screens.byText(scrollTo(feed, "实拍全新中型轿车"), "实拍全新中型轿车") != null);

        comeBack(c);
        assertEquals(View.VISIBLE, updateNum(main).getVisibility());
        assertEquals("2", updateNum(main).getText().toString());
        refresh(main);
        assertTrue(Screens.byText(scrollTo(feed, "长测报告：一万公里后的真实能耗"), "长测报告：一万公里后的真实能耗") != null);
        comeBack(c);
        assertEquals(View.INVISIBLE, updateNum(main).getVisibility());
    }

    /** The follow updates the start asks for show on the 关注 tab, though they come before its tabs. */
    @Test
    public void followUpdatesShownAtStart() {
        loginFollowing5001("100008");
        MainTabActivity main = News.start(MainTabActivity.class, new Intent());
        assertEquals(View.VISIBLE, updateNum(main).getVisibility());
        assertEquals("1", updateNum(main).getText().toString());
    }

    /** A user who follows nobody gets the empty feed, which leads to the authors list. */
    @Test
    public void followingNobodyShowsEmptyFeed() {
        News.login("100005");
        MainTabActivity main = News.start(MainTabActivity.class, new Intent());
        News.tap(main, "关注");
        View feed = channel(main, NewsTabFollowFragment.class).getView();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.layout_empty).getVisibility());
        feed.findViewById(R.id.iv_more_author).performClick();
        Intent i = Screens.started(main);
        assertEquals(TtkAllListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("type", 0));
    }

    /**
     * The TTK channel shows the authors' posts and authors to follow; following one brings
     * another author in; its entries open the authors list, the ranking and the "become TTK" page.
     */
    @Test
    public void ttkChannel() {
        News.login("100006");
        MainTabActivity main = News.start(MainTabActivity.class, new Intent());
        News.tap(main, "头条客");
        View ttk = channel(main, NewsTabTtkFragment.class).getView();
        assertTrue(Screens.byText(scrollTo(ttk, "今天试驾了新车"), "今天试驾了新车") != null);
        View card = shown(scrollTo(ttk, "查看更多"), AuthorRcmdView.class);
        assertTrue(Screens.texts(card).toString(), Screens.byText(card, "车评老李") != null);
        assertTrue(Screens.byText(card, "用车小课堂") == null);
        follow(card, "车评老李");
        assertTrue(follows("100006", "5001"));
        assertTrue(Screens.texts(card).toString(), Screens.byText(card, "用车小课堂") != null);
        assertTrue(Screens.byText(card, "车评老李") == null);

        ttk.findViewById(R.id.tv_ttk_hot).performClick();
        Intent authors = Screens.started(main);
        assertEquals(TtkAllListActivity.class.getName(), authors.getComponent().getClassName());
        ttk.findViewById(R.id.tv_ttk_ranking).performClick();
        TtkRankingListActivity rank = News.start(TtkRankingListActivity.class, Screens.started(main));
        assertTrue(News.texts(rank).toString(), News.shows(rank, "2024-05"));
        ttk.findViewById(R.id.iv_tobe_ttk).performClick();
        Intent web = Screens.started(main);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Json.str(News.store().value("ttkLinks").getAsJsonObject(), "tobeTtkUrl"), web.getStringExtra("url"));
    }
}
