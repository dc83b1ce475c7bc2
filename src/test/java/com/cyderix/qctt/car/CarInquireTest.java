/*
 * Reaches the price-inquiry and test-drive H5 pages the way a feed item does, through JumpAgent,
 * then plays the page's JavaScript by calling methods on the valueListener bridge the WebView
 * registers. Each call is expected to open a native picker: a style tab activity, a drawer of
 * styles, or the city list. The pick is then fed back by hand, either through receiveResult or by
 * a tap. The test checks that the page got it by reading the WebView's last loaded url, such as a
 * javascript:regionName( call carrying the chosen sid.
 */
package com.cyderix.qctt.car;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.car.activity.CarInquireActivity;
import com.cyderix.qctt.ui.car.activity.CarSelectStyleTabActivity;
import com.cyderix.qctt.ui.car.activity.CarTestDriveActivity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.activity.VideoDetailActivity;
import com.cyderix.qctt.util.JsonUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking for the lowest price and booking a test drive: H5 forms and their native pickers. */
@RunWith(RobolectricTestRunner.class)
public class CarInquireTest {

    /**
     * Calls, with args, every public method of the bridge registered under name whose name is
     * method, as the page's script would, then idles so what the call started can run. Overloads
     * sharing the name are all invoked, so args must fit each one or invoke throws.
     */
    private static void call(ShadowWebView web, String name, String method, Object... args) throws Exception {
        Object bridge = web.getJavascriptInterface(name);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // setAccessible lets invoke through even when the bridge object's class is not
                // itself public.
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        Screens.idle(300);
    }

    /** What a tap on the feed's item opens (JumpAgent). */
    private static Intent jump(String table, String id) {
        // Looks the item up in the server store by sourceId and turns it into the app's feed
        // entity via Json.out with the server's url. It then asks JumpAgent for the intent a tap
        // on that item would start.
        JsonObject o = Screens.server().store().find(table, "sourceId", id);
        CommonNewsEntity e = JsonUtils.json2Object(Json.out(o, Screens.server().url()).toString(), CommonNewsEntity.class);
        return JumpAgent.getJumpIntent(RuntimeEnvironment.getApplication(), e);
    }

    @Test
    public void inquiryPageGetsTheStylePickedNatively() throws Exception {
        // news 109's related car 朗逸 offers no test drive: its card asks for the price
        Activity news = CarScreens.start(jump("news", "109"));
        // Reports the news page's H5 as loaded through the bridge before looking for the car card.
        call(shadowOf((WebView) news.findViewById(R.id.webView)), "valueListener", "webViewLoadFinished");
        CarScreens.tap(news.getWindow().getDecorView(), "询价");
        CarInquireActivity inquire = CarScreens.start(CarScreens.next(news, CarInquireActivity.class));
        WebView webView = inquire.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.contains("modelId=1001") && url.contains("newsId=109"));
        // Robolectric does not run the page, so the client's onPageFinished is called by hand with
        // the loaded url.
        web.getWebViewClient().onPageFinished(webView, url);

        // The page asking for series 1001's cars should start the style picker for that series.
        call(web, "valueListener", "getCarList", "1001");
        Intent pick = CarScreens.next(inquire, CarSelectStyleTabActivity.class);
        assertEquals("1001", pick.getStringExtra("model_id"));
        Activity styles = CarScreens.start(pick);
        CarScreens.tap(styles.getWindow().getDecorView(), "2024款 1.5L 自动风尚版");
        // Tapping a style finishes the picker with a result.
        assertTrue(styles.isFinishing());
        // Robolectric does not deliver the result by itself, so the picker's code and intent are
        // handed to the inquiry activity.
        shadowOf(inquire).receiveResult(pick, shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());
        // The pick reaches the page as a javascript:regionName( url carrying sid 20011.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:regionName(")
                && web.getLastLoadedUrl().contains("20011"));
    }

    @Test
    public void testDrivePageGetsTheCityPickedNatively() throws Exception {
        // video 307's related car 卡罗拉 offers a test drive: its card books one
        ActivityController<VideoDetailActivity> video = Robolectric.buildActivity(VideoDetailActivity.class, jump("videos", "307")).setup();
        // Lets the video page finish loading so its related car card can be tapped.
        Screens.idle(800);
        CarScreens.tap(video.get().getWindow().getDecorView(), "预约试驾");
        CarTestDriveActivity drive = CarScreens.start(CarScreens.next(video.get(), CarTestDriveActivity.class));
        // closed, so that it hears no later test's login
        video.pause().stop().destroy();
        ShadowWebView web = shadowOf((WebView) drive.findViewById(R.id.webView));
        // The test-drive page url carries the video's id, 307.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("id=307"));

        // the page asks for the car list: the styles open in the drawer, the picked one goes to the page
        call(web, "valueListener", "getCarList", "1001");
        // Waits long enough for the drawer and its style list before checking that the drawer is
        // visible.
        Screens.idleFor(1000);
        Screens.show(1, drive);
        assertTrue(((DrawerLayout) drive.findViewById(R.id.mDrawerLayout)).isDrawerVisible(Gravity.RIGHT));
        CarScreens.tap(drive.findViewById(R.id.layout_drawer), "2024款 1.5L 自动风尚版");
        // The tapped style's sid 20011 must reach the page through the WebView's last loaded url.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("20011"));

        call(web, "valueListener", "getCityList");
        Intent city = CarScreens.next(drive, SelectCityActivity.class);
        // The city comes back as the extras title and id, and both must appear in what the page is
        // sent.
        shadowOf(drive).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("title", "北京").putExtra("id", "110000"));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("北京") && web.getLastLoadedUrl().contains("110000"));
    }
}
