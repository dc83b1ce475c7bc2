/*
 * Checks the player rules under Robolectric. The network type is forced through the shadow
 * ConnectivityManager. App.last4GVideoTime and App.mutePlay are set directly as the process-wide
 * values the players and screens read. Screens come either from Videos.start against the test
 * server or from a bare Activity hosting one player. restingList builds a fixed four-row list and
 * runs ScrollCalculatorHelper once at rest, which is where autoplay is decided. Tests that depend
 * on the network or on App's static fields set them before starting anything.
 */
package com.cyderix.qctt.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.video.activity.ColumnDetailActivity;
import com.cyderix.qctt.ui.video.activity.ShortVideoPager2Activity;
import com.cyderix.qctt.ui.video.util.ScrollCalculatorHelper;
import com.cyderix.qctt.ui.video.view.CustomDetailVideoPlayer;
import com.cyderix.qctt.ui.video.view.CustomListVideoPlayer;
import com.cyderix.qctt.util.JsonUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the video jobs rest on: which list video plays by itself, the app-wide mute, paging. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    /**
     * Makes the active network a connected one of the given ConnectivityManager type, so code
     * asking for the active network sees wifi or mobile as chosen; the 0 is the subtype.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Four 400px rows, each with a list player; the list comes to rest. */
    private static List<CustomListVideoPlayer> restingList(int top, int bottom) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Players are added in creation order, which matches row order here: all four rows fit the
        // list at once, so each holder is created as its row first lays out and none is recycled.
        final List<CustomListVideoPlayer> players = new ArrayList<>();
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout row = new FrameLayout(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
                CustomListVideoPlayer p = new CustomListVideoPlayer(parent.getContext());
                p.setId(R.id.video_player);
                // Each player gets its own local url numbered by the current list size, video-0 to
                // video-3, so no two rows share a source.
                p.setUp("http://127.0.0.1/video-" + players.size() + ".mp4", false, "");
                players.add(p);
                row.addView(p, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        // The list is 1600px tall, exactly four 400px rows, so every row is laid out at once with
        // row n starting 400*n from the list's top.
        a.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1600));
        Screens.idle(100);
        // top and bottom are the band in screen coordinates that the helper tests each
        // R.id.video_player view against; calling onScrollStateChanged with SCROLL_STATE_IDLE runs
        // the check a real scroll would run when it ends.
        new ScrollCalculatorHelper(R.id.video_player, top, bottom).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // A second idle lets any playback the helper started reach its playing state.
        Screens.idle(100);
        return players;
    }

    @Test
    public void onWifiTheRowCentredInTheBandPlaysOtherwiseNone() {
        network(ConnectivityManager.TYPE_WIFI);
        // With the band at 500 to 700, the row whose centre (its top plus 200) falls inside is the
        // second row, players.get(1).
        List<CustomListVideoPlayer> players = restingList(500, 700);
        int[] at = new int[2];
        players.get(1).getLocationOnScreen(at);
        // Checks the geometry the choice rests on: player 1's screen top plus half its 400px
        // height lies within the band.
        assertTrue(at[1] + 200 >= 500 && at[1] + 200 <= 700);
        assertTrue(players.get(1).isInPlayingState());
        assertFalse(players.get(0).isInPlayingState() || players.get(2).isInPlayingState());
        // Releases the shared GSYVideoManager so the player started in the wifi case does not
        // carry over into the mobile case.
        GSYVideoManager.releaseAllVideos();

        // On mobile data no row starts by itself, wherever it sits.
        network(ConnectivityManager.TYPE_MOBILE);
        for (CustomListVideoPlayer p : restingList(500, 700)) {
            assertFalse(p.isInPlayingState());
        }
    }

    /** A fullscreen detail player, half an hour after the last consent to mobile data, asks again. */
    @Test
    public void fullscreenDetailPlayerOnMobileDataShowsTheTip() {
        network(ConnectivityManager.TYPE_MOBILE);
        // A value of 0 puts the last consent to mobile data far in the past, well beyond the half
        // hour, so consent counts as expired.
        App.last4GVideoTime = 0;
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDetailVideoPlayer full = new CustomDetailVideoPlayer(a, true);
        a.setContentView(full);
        full.setUp("http://127.0.0.1/video.mp4", false, "");
        full.getStartButton().performClick();
        // Under the same network and consent, the detail player shows layout_wifi_tip and holds
        // playback back, while the list player in the next test starts.
        assertEquals(View.VISIBLE, full.findViewById(R.id.layout_wifi_tip).getVisibility());
        assertFalse(full.isInPlayingState());
    }

    /** A fullscreen list player on mobile data, half an hour after the last consent, plays on. */
    @Test
    public void fullscreenListPlayerOnMobileDataPlays() {
        network(ConnectivityManager.TYPE_MOBILE);
        App.last4GVideoTime = 0;
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CustomListVideoPlayer full = new CustomListVideoPlayer(a, true);
        a.setContentView(full);
        full.setUp("http://127.0.0.1/video.mp4", false, "");
        full.getStartButton().performClick();
        // The idle lets the start go through before the playing state is read.
        Screens.idle(100);
        assertTrue(full.isInPlayingState());
    }

    /** Replay at the end of a video with no recommendations plays it again. */
    @Test
    public void detailReplayWithoutRecommendationsRestarts() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDetailVideoPlayer player = new CustomDetailVideoPlayer(a);
        a.setContentView(player);
        // A one-element array lets the anonymous listener count calls.
        final int[] restarts = {0};
        // With an empty recommendation list, a click on tv_video_replay must call onRestart
        // exactly once; onPlayNow and onShare are left empty.
        player.setRcmdVideoList(new ArrayList<CommonNewsEntity>(), new NewsDetailInfo(), new CustomDetailVideoPlayer.OnVideoEndClickListener() {
            @Override
            public void onRestart(CommonNewsEntity newsEntity) {
                restarts[0]++;
            }

            @Override
            public void onPlayNow(int index) {
            }

            @Override
            public void onShare() {
            }
        });
        player.findViewById(R.id.tv_video_replay).performClick();
        assertEquals(1, restarts[0]);
    }

    @Test
    public void muteIsOneSettingForTheWholeApp() {
        Screens.server();
        // mutePlay starts true, and the voice button then shows unselected, so selected means
        // sound on.
        App.mutePlay = true;
        ColumnDetailActivity first = Videos.start(ColumnDetailActivity.class, new Intent().putExtra("id", "c1"));
        View voice = first.findViewById(R.id.iv_video_voice);
        assertFalse(voice.isSelected());
        voice.performClick();
        assertFalse(App.mutePlay);
        assertTrue(voice.isSelected());
        // A second column screen, started after the click, shows the button selected, so the
        // setting lives in App.mutePlay rather than in the first screen.
        ColumnDetailActivity second = Videos.start(ColumnDetailActivity.class, new Intent().putExtra("id", "c2"));
        assertTrue(second.findViewById(R.id.iv_video_voice).isSelected());
    }

    @Test
    public void columnShortVideosPageUpAndDownAroundTheOpenedOne() {
        Screens.server();
        // The opened short video is handed over as NewsDetailInfo JSON, built from record 405 the
        // same way jump builds feed entities.
        NewsDetailInfo opened = JsonUtils.json2Object(
                server.Json.out(Videos.record("shortVideos", "405"), Screens.server().url()).toString(), NewsDetailInfo.class);
        // columnId c3 makes the pager load that column's short videos around the opened one.
        Intent intent = new Intent().putExtra("columnId", "c3").putExtra("data", JsonUtils.object2Json(opened));
        ShortVideoPager2Activity a = Videos.start(ShortVideoPager2Activity.class, intent);
        ViewPager2 pager = a.findViewById(R.id.viewPager);
        // c3's short videos are 402, 405, 406: one above the opened video, one below
        assertEquals(3, pager.getAdapter().getItemCount());
        // Page 1 is the opened video 405, with 402 at page 0 and 406 at page 2.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Videos.texts(a), Videos.texts(a).contains("充电口盖的小设计"));
    }

    @Test
    public void aShortVideoThatIsGoneShowsAsOffline() {
        Screens.server();
        NewsDetailInfo opened = JsonUtils.json2Object(
                server.Json.out(Videos.record("shortVideos", "407"), Screens.server().url()).toString(), NewsDetailInfo.class);
        // The record is read before it is removed, so the pager opens with data for a video the
        // server no longer has.
        Screens.server().store().remove("shortVideos", "sourceId", "407");
        ShortVideoPager2Activity a = Videos.start(ShortVideoPager2Activity.class,
                new Intent().putExtra("data", JsonUtils.object2Json(opened)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_offline).getVisibility());
    }
}
