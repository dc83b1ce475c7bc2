package com.cyderix.qctt.car;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.car.activity.CarInquireActivity;
import com.cyderix.qctt.ui.car.activity.CarSelectStyleTabActivity;
import com.cyderix.qctt.ui.car.activity.CarTestDriveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C12 (ask for the lowest price) and C13 (book a test drive): H5 forms and their native pickers. */
@RunWith(RobolectricTestRunner.class)
public class CarInquireTest {

    private static void call(ShadowWebView web, String name, String method, Object... args) throws Exception {
        Object bridge = web.getJavascriptInterface(name);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        Screens.idle(300);
    }

    @Test
    public void inquiryPageGetsTheStylePickedNatively() throws Exception {
        Screens.server();
        // as the related-car card of a news article starts it
        Intent in = CarScreens.intent(CarInquireActivity.class, "model_id", "1001", "id", "5001");
        in.putExtra("type", 1);
        CarInquireActivity inquire = CarScreens.start(in);
        WebView webView = inquire.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.contains("modelId=1001") && url.contains("newsId=5001"));
        web.getWebViewClient().onPageFinished(webView, url);

        call(web, "valueListener", "getCarList", "1001");
        Intent pick = CarScreens.next(inquire, CarSelectStyleTabActivity.class);
        assertEquals("1001", pick.getStringExtra("model_id"));
        Activity styles = CarScreens.start(pick);
        CarScreens.tap(styles.getWindow().getDecorView(), "2024款 1.5L 自动风尚版");
        assertTrue(styles.isFinishing());
        shadowOf(inquire).receiveResult(pick, shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:regionName(")
                && web.getLastLoadedUrl().contains("20011"));
    }

    @Test
    public void testDrivePageGetsTheCityPickedNatively() throws Exception {
        Screens.server();
        // as the video player's 试驾 button starts it
        CarTestDriveActivity drive = CarScreens.start(CarScreens.intent(CarTestDriveActivity.class, "id", "v6001"));
        ShadowWebView web = shadowOf((WebView) drive.findViewById(R.id.webView));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("id=v6001"));

        // the page asks for the car list: the styles open in the drawer, the picked one goes to the page
        call(web, "valueListener", "getCarList", "1001");
        Screens.idleFor(1000);
        Screens.show(1, drive);
        assertTrue(((DrawerLayout) drive.findViewById(R.id.mDrawerLayout)).isDrawerVisible(Gravity.RIGHT));
        CarScreens.tap(drive.findViewById(R.id.layout_drawer), "2024款 1.5L 自动风尚版");
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("20011"));

        call(web, "valueListener", "getCityList");
        Intent city = CarScreens.next(drive, SelectCityActivity.class);
        shadowOf(drive).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("title", "北京").putExtra("id", "110000"));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("北京") && web.getLastLoadedUrl().contains("110000"));
    }
}
