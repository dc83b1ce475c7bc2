/*
 * Robolectric tests that drive the news screens against the server from Screens.server() and check
 * the rules the feeds keep. The home feed stops paging after its second page, and a channel added
 * in the editor is still there when the main screen starts again. After a new province is picked,
 * the local channel lists only that province's news. An empty comment never reaches the comments
 * store, and the follow feed's empty state leads to the 头条客 channel. Each test acts on views found
 * by text or id, lets pending work settle, then asserts on views, toasts or stored records.
 */
package com.cyderix.qctt.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.object.MainColumnHelper;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.home.activity.ChannelEditActivity;
import com.cyderix.qctt.ui.home.activity.NewsDetailActivity;
import com.cyderix.qctt.ui.home.entity.MainColumnEntity;
import com.cyderix.qctt.ui.home.fragment.MainTabNewsFragment;
import com.cyderix.qctt.ui.home.fragment.NewsTabFollowFragment;
import com.cyderix.qctt.ui.home.fragment.NewsTabHomeFragment;
import com.cyderix.qctt.ui.home.fragment.NewsTabLocalFragment;
import com.cyderix.qctt.ui.home.fragment.NewsTabTtkFragment;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the news jobs rest on: paging ends, read marks, saved channels, empty comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

    /**
     * Runs before every test, so each one opens its screens with the server, the shared preference
     * flag and location access already in place.
     */
    @Before
    public void setUp() {
        Screens.server();
        AppSpHelper.setShowPrivate();
        News.allowLocation();
    }

    /**
     * Walks two fragment levels: the main activity's fragments to find the news tab, then that
     * tab's child fragments to find the home channel. It throws AssertionError instead of
     * returning null, so a missing tab fails the calling test at once rather than as a
     * NullPointerException later.
     */
    static NewsTabHomeFragment homeTab(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabNewsFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof NewsTabHomeFragment) {
                        return (NewsTabHomeFragment) c;
                    }
                }
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The home feed's second page is its last: it adds the older news and loading more stops. */
    @Test
    public void feedPagesToItsEnd() {
        MainTabActivity main = News.start(MainTabActivity.class, new Intent());
        NewsTabHomeFragment home = homeTab(main);
        CustomRefreshLayout refresh = home.getView().findViewById(R.id.refreshLayout);
        // Once the main screen has started, the first page has loaded and the refresh layout still
        // expects more.
        assertTrue(refresh.isHasNextPage());
        // Calling the load directly asks for the next page. That page is the feed's last, so after
        // it settles the flag must have turned false.
        home.requestDataListTask();
        News.settle();
        assertFalse(refresh.isHasNextPage());
    }

    @Test
    public void channelEditIsKept() {
        News.start(MainTabActivity.class, new Intent());
        ChannelEditActivity edit = News.start(ChannelEditActivity.class, new Intent());
        News.tap(edit, "新能源");
        News.settle();
        boolean kept = false;
        for (MainColumnEntity c : MainColumnHelper.getSelectColumnList()) {
            // With |=, kept stays true once any selected column has term id 32, whatever order the
            // list comes in.
            kept |= "32".equals(c.getTerm_id());
        }
        assertTrue(kept);
        MainTabActivity again = News.start(MainTabActivity.class, new Intent());
        // The screen's texts are the failure message, so a miss shows which tabs were there
        // instead.
        assertTrue(News.texts(again).toString(), News.shows(again, "新能源"));
    }

    /** A province picked while another channel shows: the local channel then lists only its news. */
    @Test
    public void localChannelShowsOnlyThePickedCity() {
        News.start(MainTabActivity.class, new Intent());
        // The 北京 channel is added in the editor before this main activity is built, so its tab bar
        // includes it.
        News.tap(News.start(ChannelEditActivity.class, new Intent()), "北京");
        // Built through a controller rather than News.start, so the test can pause and resume this
        // same instance around the city picker.
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
        MainTabActivity main = c.get();
        News.settle();
        News.tap(main, "北京");
        // Switching to 头条 makes the province get picked while another channel shows, which is the
        // case under test.
        News.tap(main, "头条");
        // Pausing, then calling setSelCity with 310000 and 上海 on the picker, then resuming acts
        // out a trip to the city screen and back. Afterwards the local tab is expected to carry
        // the name 上海.
        c.pause();
        News.start(SelectCityActivity.class, new Intent().putExtra("city", "北京")).setSelCity("310000", "上海");
        c.resume();
        News.settle();
        News.tap(main, "上海");
        News.settle();
        View local = NewsFollowTtkTest.channel(main, NewsTabLocalFragment.class).getView();
        // The 上海 story must be listed and the 北京 story gone, so rows left over from the previous
        // city fail the second check.
        assertTrue(Screens.texts(local).toString(), Screens.byText(local, "上海车展落幕") != null);
        assertTrue(Screens.byText(local, "新能源小客车指标今年再增两万个") == null);
    }

    /** An empty comment is refused before it reaches the server. */
    @Test
    public void emptyCommentIsRefused() {
        News.login("100001");
        NewsDetailActivity a = NewsJobsTest.openArticle("107");
        // Stored comments are counted before sending, so the last check proves nothing was added
        // without needing the store to be empty.
        int before = News.store().all("comments").size();
        a.findViewById(R.id.iv_import).performClick();
        Dialog d = Screens.latestDialog();
        ((EditText) d.findViewById(R.id.edt_dialog_comment_text)).setText("");
        d.findViewById(R.id.tv_dialog_send).performClick();
        News.settle();
        // The app itself must stop the blank comment and say so with this toast.
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, News.store().all("comments").size());
    }

    /** The follow feed's "去头条客看看" leads to the 头条客 channel. */
    @Test
    public void followFeedLeadsToTheTtkChannel() {
        MainTabActivity main = News.start(MainTabActivity.class, new Intent());
        News.tap(main, "关注");
        NewsTabFollowFragment follow = NewsFollowTtkTest.channel(main, NewsTabFollowFragment.class);
        // layoutGoTtk is read with ReflectionHelpers because the test has no other way to reach
        // that view.
        ReflectionHelpers.<View>getField(follow, "layoutGoTtk").performClick();
        News.settle();
        NewsFollowTtkTest.channel(main, NewsTabTtkFragment.class);
    }
}
