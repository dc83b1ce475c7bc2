/*
 * Robolectric tests for the floating video window service, two older video screens and the
 * broadcast that switches the app between its test and production servers. The floating-window
 * tests register media with ShadowMediaPlayer, start the service through a ServiceController and
 * then find its windows through the shadow window manager; floatIntent and closeButtons share that
 * setup and lookup. VideoPlayer keeps its player and URL in static fields, which the tests read or
 * reset through reflection, so state carries from one start of the service to the next. checkIn
 * builds SignUpActivity fresh on each call and returns the texts it shows.
 */
package com.ixtanex.qctt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.google.gson.JsonPrimitive;
import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.FactoryModeReceiver;
import com.ixtanex.qctt.app.ServerConfig;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.floatvideoplayer.player.VideoPlayer;
import com.ixtanex.qctt.floatvideoplayer.service.FloatWindowVideoPlayerService;
import com.ixtanex.qctt.ui.activity.InformationVideoDetailActivity;
import com.ixtanex.qctt.ui.activity.SignUpActivity;
import com.ixtanex.qctt.ui.activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating-window player, the older video screens and the test/production switch. */
@RunWith(RobolectricTestRunner.class)
public class OldServicesTest {

    @Test
    public void floatingWindowPlaysAndHandsBackOnClose() {
        OldApp.login("7001", "老车迷");
        // A one-element array, because the lambda below can only capture an effectively final
        // local and must still be able to record the call.
        final boolean[] closed = {false};
        FloatWindowVideoPlayerService.setFloatWindowStateListener(() -> closed[0] = true);
        // ShadowMediaPlayer only plays sources it has been told of. MediaInfo(60000, 0) means a
        // 60-second duration and no preparation delay.
        String url = Screens.server().url() + "video/7001.mp4";
        // Robolectric's MediaPlayer plays only media it is told of
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The same URL is also registered as a plain string, since the player may be handed either
        // the Uri form or the string form.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FloatWindowVideoPlayerService.class)
                .putExtra("videoUrl", url);
        // The service is created and then started with flags 0 and startId 1; later starts of the
        // same instance use startId 2.
        ServiceController<FloatWindowVideoPlayerService> c = Robolectric.buildService(FloatWindowVideoPlayerService.class, i)
                .create().startCommand(0, 1);
        Screens.idle(300);
        // The shadow window manager lists the root views added to it, and the floating window is
        // among them.
        ShadowWindowManagerImpl wm = Shadow.extract(c.get().getSystemService(Context.WINDOW_SERVICE));
        View close = null;
        // The loop keeps the last match. If no window holds the close view, close stays null and
        // the click below fails the test.
        for (View root : wm.getViews()) {
            if (root.findViewById(R.id.video_player_close_iv) != null) {
                close = root.findViewById(R.id.video_player_close_iv);
            }
        }
        close.performClick();
        assertTrue(closed[0]);
        // isStoppedBySelf is true only if the service called stopSelf after the close.
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }

    @Test
    public void aSecondVideoReplacesTheFloatingWindow() {
        OldApp.login("7001", "老车迷");
        ServiceController<FloatWindowVideoPlayerService> c = Robolectric.buildService(FloatWindowVideoPlayerService.class,
                floatIntent("video/7001.mp4")).create().startCommand(0, 1);
        Screens.idle(300);
        // withIntent swaps the intent on the same service instance, so this acts like a second
        // startService while the first window is still shown.
        c.withIntent(floatIntent("video/7002.mp4")).startCommand(0, 2);
        Screens.idle(300);
        // Exactly one close button means the old window was replaced, not stacked under the new
        // one.
        assertEquals(1, closeButtons(c.get()).size());
    }

    @Test
    public void closingTheFloatingWindowReleasesItsPlayer() throws Exception {
        OldApp.login("7001", "老车迷");
        ServiceController<FloatWindowVideoPlayerService> c = Robolectric.buildService(FloatWindowVideoPlayerService.class,
                floatIntent("video/7001.mp4")).create().startCommand(0, 1);
        Screens.idle(300);
        // mediaPlayer is static, so it is read with get(null), and it is read before the click in
        // case closing clears it.
        java.lang.reflect.Field field = VideoPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(null);
        closeButtons(c.get()).get(0).performClick();
        // END is the state ShadowMediaPlayer reaches after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(closeButtons(c.get()).isEmpty());
    }

    /**
     * Registers the URL in both its Uri and string forms before building the intent, so the
     * service's player can open it.
     */
    static Intent floatIntent(String path) {
        String url = Screens.server().url() + path;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return new Intent(RuntimeEnvironment.getApplication(), FloatWindowVideoPlayerService.class).putExtra("videoUrl", url);
    }

    /**
     * Returns one entry per window that holds the close view, so the list is empty once every
     * floating window is removed.
     */
    static List<View> closeButtons(FloatWindowVideoPlayerService service) {
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> closes = new ArrayList<>();
        for (View root : wm.getViews()) {
            if (root.findViewById(R.id.video_player_close_iv) != null) {
                closes.add(root.findViewById(R.id.video_player_close_iv));
            }
        }
        return closes;
    }

    /** A floating video whose source could not be opened plays when it is opened again and can be. */
    @Test
    public void floatingVideoThatFailedToOpenPlaysWhenOpenedAgain() throws Exception {
        OldApp.login("7001", "老车迷");
        // Clears the static player and URL so that an earlier test's player cannot make this
        // source look as if it is already open.
        ReflectionHelpers.setStaticField(VideoPlayer.class, "mediaPlayer", null);
        ReflectionHelpers.setStaticField(VideoPlayer.class, "videoUrl", null);
        // This first start uses a URL that was never registered with ShadowMediaPlayer, so opening
        // it fails.
        ServiceController<FloatWindowVideoPlayerService> c = Robolectric.buildService(FloatWindowVideoPlayerService.class,
                new Intent(RuntimeEnvironment.getApplication(), FloatWindowVideoPlayerService.class)
                        .putExtra("videoUrl", Screens.server().url() + "video/7009.mp4")).create().startCommand(0, 1);
        Screens.idle(300);
        // floatIntent registers the same URL and then starts the service again, so the second open
        // can succeed.
        c.withIntent(floatIntent("video/7009.mp4")).startCommand(0, 2);
        View window = closeButtons(c.get()).get(0).getRootView();
        SurfaceView surface = window.findViewById(R.id.surfaceView);
        // Robolectric makes no real surface, so each registered callback is handed surfaceCreated
        // by hand; playback waits on that callback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Screens.idle(300);
        assertTrue(ReflectionHelpers.<MediaPlayer>getStaticField(VideoPlayer.class, "mediaPlayer").isPlaying());
    }

    /** Held upright, the older video screen turns to landscape at its resize button and stays so. */
    @Test
    public void resizeButtonTurnsTheUprightVideoScreenToLandscape() throws Exception {
        StandInServer s = OldApp.login("7001", "老车迷");
        InformationVideoDetailActivity a = Robolectric.buildActivity(InformationVideoDetailActivity.class, new Intent()
                .putExtra("commentNums", "1").putExtra("videoInfo", "{\"resourceLoc\":\"5103\",\"title\":\"新款SUV正式亮相\","
                        + "\"intro\":\"车展现场\",\"videlUrl\":\"" + s.url() + "video/7001.mp4\"}")).setup().get();
        Screens.idle(1500);
        // The screen's private orientation listener is taken by reflection so the test can feed it
        // angles.
        OrientationEventListener sensor = ReflectionHelpers.getField(a, "orientationEventListenerImpl");
        // 0 degrees is upright. After the resize click, 2 degrees is still upright, so this
        // reading must not turn the screen back from landscape.
        sensor.onOrientationChanged(0);
        a.findViewById(R.id.video_player_changesize_iv).performClick();
        sensor.onOrientationChanged(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
    }

    /** The older video screen left while its video downloads makes no player when the download ends. */
    @Test
    public void videoScreenLeftWhileItsVideoDownloadsMakesNoPlayer() {
        StandInServer s = OldApp.login("7001", "老车迷");
        com.ixtanex.qctt.model.ConstantsPosition.playPosition = -1; // no position left to resume
        List<MediaPlayer> made = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the final check can prove that
        // none was made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, new Intent()
                .putExtra("videoId", "7001").putExtra("link_video_url", s.url() + "img/clip-7001.png")).setup();
        // The download target is deleted first, so its appearance later shows that this run's
        // download finished.
        File video = new File(VideoPlayActivity.videoPath);
        video.delete();
        // The file path is registered in case a player is made for it; the assertion at the end
        // requires that none is.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        SurfaceView surface = c.get().findViewById(R.id.surfaceView);
        // The activity is its own surface callback and is called directly, since Robolectric
        // creates no surface.
        c.get().surfaceCreated(surface.getHolder());
        Screens.latestDialog().findViewById(R.id.btn_ok).performClick();
        // Back and then pause, stop and destroy take the screen down completely before the
        // download can end.
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        c.pause().stop().destroy();
        // Waits until the file is written, then idles so that any completion handling gets its
        // chance to run.
        Screens.until(video::exists);
        Screens.idle(500);
        assertTrue(video.exists());
        assertTrue(made.isEmpty());
    }

    @Test
    public void broadcastSwitchesBetweenTestAndProductionServers() throws Exception {
        // A fresh process: no old component has run, both roots at their start values, the test
        // server's root here a closed local port.
        java.lang.reflect.Field context = BaseApplication.class.getDeclaredField("mMainContext");
        // Clearing the static main context makes the app look as if no component has run yet in
        // this process.
        context.setAccessible(true);
        context.set(null, null);
        ServerConfig.RELEASE_TYPE = ServerConfig.PRODUCT_TYPE;
        ServerConfig.SERVER_ROOT_PRODUCT = "http://api.server.example/app-api/5.7/index.php";
        ServerConfig.SERVER_ROOT_TEST = "http://127.0.0.1:9/api_new3.1/5.7/index.php";
        StandInServer s = Screens.server();
        s.store().value("oldToday", new JsonPrimitive("2024-05-15"));
        Application app = RuntimeEnvironment.getApplication();
        // The same broadcast is sent twice; the assertions require the first and the second to
        // leave the app on different servers.
        app.sendBroadcast(new Intent(app, FactoryModeReceiver.class));
        Screens.idle(100);
        // The user id is set after the switch, before each check-in screen is opened.
        UserInfoHelper.setUserId("7001");
        assertFalse(checkIn().contains("本月已签到"));
        app.sendBroadcast(new Intent(app, FactoryModeReceiver.class));
        Screens.idle(100);
        String shown = checkIn();
        // (?s) lets .* cross the line breaks between the joined texts; \d+ needs at least one
        // digit of the signed-in day count.
        assertTrue(shown, shown.matches("(?s).*本月已签到\\d+天.*"));
    }

    /**
     * A new SignUpActivity on each call, so each result reflects the server chosen at that moment.
     */
    static String checkIn() {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Screens.idle(1500);
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }
}
