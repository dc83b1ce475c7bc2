/*
 * Starts CarDetailActivity with a model_id and model_name against the test server, as detail()
 * does, then follows the page's paths. The first test checks the header, price range and styles by
 * year on a tall screen. The second collects a series as a logged-in user: exactly one record must
 * land in the server's carCollections store for that user and series, and the series must be
 * listed in the collection screen. The parameters card must open a WebView page that loads the url
 * it was given. The same-level card must list peers of the same class, hottest first, and leave
 * out cars of another class.
 */
package com.cyderix.qctt.car;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.activity.CarDetailParamActivity;
import com.cyderix.qctt.ui.car.activity.CarSameLevelActivity;
import com.cyderix.qctt.ui.car.activity.MyCollectionCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A series, collecting it, its parameters and its same-level cars, from CarDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailTest {

    /** As car lists, search and JumpAgent start it. */
    private static CarDetailActivity detail(String id, String name) {
        // detail() brings the test server up itself, so a test that uses it needs no setup of its
        // own.
        Screens.server();
        return CarScreens.start(CarScreens.intent(CarDetailActivity.class, "model_id", id, "model_name", name));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void seriesShowsHeaderPriceAndStylesByYear() {
        // This test's h800dp qualifier gives an 800dp tall screen, so the header, parameter card
        // and style rows can be checked as seen.
        CarDetailActivity car = detail("1001", "朗逸");
        Screens.show(1, car);
        String shown = CarScreens.shown(car);
        // 10.29-14.59万 is the price range series 1001 carries in the server data.
        assertTrue(shown, shown.contains("朗逸") && shown.contains("10.29-14.59万"));
        assertTrue(shown, shown.contains("2024款") && shown.contains("2023款"));
        assertTrue(Screens.seen(car.findViewById(R.id.tv_car_name)) && Screens.seen(car.findViewById(R.id.card_params)));
        assertTrue(Screens.rowsSeen((ViewGroup) car.findViewById(R.id.listView)));
    }

    @Test
    public void collectIsKeptAndListedInMyCollection() {
        // The collection is stored against this user, which the store check below filters on.
        CarScreens.login("100001");
        CarDetailActivity car = detail("1008", "宋PLUS EV");
        // a series with a top video: its header, and the switch from the video to the pictures
        Screens.show(2, car);
        assertTrue(CarScreens.shown(car), Screens.seen(car.findViewById(R.id.tv_car_name)) && CarScreens.shown(car).contains("宋PLUS EV"));
        assertTrue(Screens.seen(car.findViewById(R.id.rb_picture)));
        car.findViewById(R.id.rb_picture).performClick();
        // Page 1 of the top pager is the pictures, page 0 the video.
        assertEquals(1, ((ViewPager) car.findViewById(R.id.topViewPager)).getCurrentItem());
        car.findViewById(R.id.iv_collect).performClick();
        // Waits for the collect request before reading the selected state and the store.
        Screens.idle(800);
        assertTrue(car.findViewById(R.id.iv_collect).isSelected());
        // Filtering on both userId and modelId and expecting exactly one record means a duplicate
        // collect, or a record under another user, fails the test.
        assertEquals(1, Json.filter(Json.filter(Screens.server().store().all("carCollections"), "userId", "100001"),
                "modelId", "1008").size());

        // The collection list must show only what this user collected: 宋PLUS EV but not 朗逸.
        String shown = CarScreens.shown(CarScreens.start(CarScreens.intent(MyCollectionCarActivity.class)));
        assertTrue(shown, shown.contains("宋PLUS EV"));
        assertFalse(shown, shown.contains("朗逸"));
    }

    @Test
    public void detailedParametersOpenTheSeriesParameterPage() {
        CarDetailActivity car = detail("1001", "朗逸");
        car.findViewById(R.id.card_params).performClick();
        Intent params = CarScreens.next(car, CarDetailParamActivity.class);
        // The parameter page url ends in the series id it was opened for.
        assertTrue(params.getStringExtra("url").endsWith("1001"));
        Activity page = CarScreens.start(params);
        // The page must load into its WebView the very url it was handed.
        assertEquals(params.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void sameLevelRanksThePeersHottestFirst() {
        CarDetailActivity car = detail("1001", "朗逸");
        car.findViewById(R.id.card_level).performClick();
        Intent level = CarScreens.next(car, CarSameLevelActivity.class);
        // The same-level page gets the current series' id to find its peers by.
        assertEquals("1001", level.getStringExtra("model_id"));
        String shown = CarScreens.shown(CarScreens.start(level));
        // 紧凑型车 on sale, hottest first: 秦PLUS DM-i 9900, 朗逸 9800, ...; 宝马3系 is 中型车
        assertTrue(shown, shown.indexOf("秦PLUS DM-i") >= 0 && shown.indexOf("秦PLUS DM-i") < shown.indexOf("朗逸"));
        assertFalse(shown, shown.contains("宝马3系"));
    }
}
