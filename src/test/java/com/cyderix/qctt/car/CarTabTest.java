/*
 * Robolectric tests that drive the main screen's car tab and the screens it opens. Every test
 * except the last goes through carTab, which starts the main activity, accepts the opening dialog,
 * selects the car page and then one of its inner pages. Tests then read the screen's text with
 * CarScreens.shown, check each started intent with CarScreens.next and open it with
 * CarScreens.start, which waits for the screen's calls to come back. The last test changes the
 * login and the video switch, which are shared by every test, and puts them back in its finally
 * block.
 */
package com.cyderix.qctt.car;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.car.activity.BaikeActivity;
import com.cyderix.qctt.ui.car.activity.CarRankSaleListActivity;
import com.cyderix.qctt.ui.car.activity.ChooseCarBrandDetailActivity;
import com.cyderix.qctt.ui.car.activity.SelectCarHigherActivity;
import com.cyderix.qctt.ui.car.activity.SelectCarMoreActivity;
import com.cyderix.qctt.ui.car.fragment.MainTabCarFragment;
import com.cyderix.qctt.util.AppSwitchManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Brands, conditions, rankings and the encyclopedia, from the car tab. */
@RunWith(RobolectricTestRunner.class)
public class CarTabTest {

    /** The program's start: main tabs, privacy accepted, then the car tab (page 选车 or 新能源). */
    private static MainTabActivity carTab(int page) {
        // Called only to make the server ready before the main activity starts; its result is not
        // used.
        Screens.server();
        MainTabActivity main = CarScreens.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // The newest dialog is taken to be the one shown at start; tv_sure dismisses it before any
        // tab is touched.
        Screens.latestDialog().findViewById(R.id.tv_sure).performClick();
        ViewPager tabs = main.findViewById(R.id.viewPager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) tabs.getAdapter();
        // getItem is used only to test the type; the loop does not stop early, so if several pages
        // matched, the last one would be selected.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MainTabCarFragment) {
                tabs.setCurrentItem(i);
            }
        }
        // The wait lets the pager attach the car fragment before the fragment manager is searched.
        Screens.idle(800);
        MainTabCarFragment car = null;
        // If no car fragment is attached, car stays null and the next line fails with a
        // NullPointerException.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabCarFragment) {
                car = (MainTabCarFragment) f;
            }
        }
        ((ViewPager) car.getView().findViewById(R.id.viewPager)).setCurrentItem(page);
        // The longer wait lets the chosen inner page load its lists before the test reads them.
        Screens.idle(1200);
        return main;
    }

    @Test
    public void brandOpensTheBrandsSeriesByType() {
        // Inner page 0 is 选车.
        MainTabActivity main = carTab(0);
        String shown = CarScreens.shown(main);
        // the tab's hot series (NewappCar/getrecommendlist), hottest first
        assertTrue(shown, shown.indexOf("秦PLUS DM-i") >= 0 && shown.indexOf("秦PLUS DM-i") < shown.indexOf("朗逸"));

        // as the tab's brand list (CarBrandTabListView, type 1 全部) starts it
        Activity detail = CarScreens.start(CarScreens.intent(ChooseCarBrandDetailActivity.class,
                "title", "比亚迪", "brand_id", "3", "type", "1"));
        shown = CarScreens.shown(detail);
        // 比亚迪 has sedans and an SUV, no MPV: only the tabs that hold series
        assertTrue(shown, shown.contains("比亚迪") && shown.contains("SUV") && shown.contains("轿车") && !shown.contains("MPV"));
    }

    @Test
    public void priceChipFiltersSeriesAndMoreOpensAllConditions() {
        MainTabActivity main = carTab(0);
        android.widget.GridView prices = main.findViewById(R.id.conditionGridView);
        assertEquals("10-15万", prices.getAdapter().getItem(1));
        // The click passes a null view with position 1 and id 1; the item at 1 is 10-15万, whose
        // range reaches the intent as "10,15".
        prices.performItemClick(null, 1, 1);
        Intent higher = CarScreens.next(main, SelectCarHigherActivity.class);
        assertEquals("10,15", higher.getStringExtra("price"));

        Activity select = CarScreens.start(higher);
        String shown = CarScreens.shown(select);
        // 秦PLUS DM-i 7.98-11.58万 meets 10-15万 and is hottest; 宝马3系 34.99万 does not
        assertTrue(shown, shown.contains("秦PLUS DM-i") && shown.contains("10-15万"));
        assertFalse(shown, shown.contains("宝马3系"));

        // tv_more passes the price filter on: the next screen receives the same "10,15".
        select.findViewById(R.id.tv_more).performClick();
        Intent more = CarScreens.next(select, SelectCarMoreActivity.class);
        assertEquals("10,15", more.getStringExtra("price"));
        shown = CarScreens.shown(CarScreens.start(more));
        assertTrue(shown, shown.contains("级别") && shown.contains("能源") && shown.contains("共有"));
    }

    @Test
    public void salesRankingShowsTheLatestMonthBySales() {
        MainTabActivity main = carTab(0);
        main.findViewById(R.id.tv_sale_list).performClick();
        // next checks the started class first, so start never builds the wrong screen.
        Activity rank = CarScreens.start(CarScreens.next(main, CarRankSaleListActivity.class));
        String shown = CarScreens.shown(rank);
        // 2024-05: 朗逸 35120 ahead of 秦PLUS DM-i 34580
        assertTrue(shown, shown.contains("05月") && shown.indexOf("35120") > shown.indexOf("朗逸"));
    }

    @Test
    public void newEnergyKnowledgeOpensTheEncyclopediaPage() {
        // Inner page 1 is 新能源, where tv_up_knowledge is found.
        MainTabActivity main = carTab(1);
        main.findViewById(R.id.tv_up_knowledge).performClick();
        Intent baike = CarScreens.next(main, BaikeActivity.class);
        BaikeActivity page = CarScreens.start(baike);
        // The web view must load exactly the url that the intent carried.
        assertEquals(baike.getStringExtra("url"),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void carTabTappedAgainRefreshesWhenThereIsNoVideoTab() {
        // a user whose columns hold no 小视频: the main tabs are 资讯, 选车, 我的
        JsonObject columns = new JsonObject();
        columns.addProperty("userId", "100010");
        columns.add("termIds", new Gson().toJsonTree(new String[]{"10003", "0", "1"}));
        // The column record is stored before login and before the main activity starts, so the
        // tabs are built from it.
        Screens.server().store().add("userColumns", columns);
        CarScreens.login("100010");
        // The current switch value is saved so that finally can restore it.
        boolean video = AppSwitchManager.showVideo();
        AppSwitchManager.saveShowVideo(false);
        try {
            MainTabActivity main = CarScreens.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainTabActivity.class));
            Screens.latestDialog().findViewById(R.id.tv_sure).performClick();
            // the main tab bar, below the pages (which hold tab bars of their own)
            ViewGroup root = (ViewGroup) main.findViewById(R.id.viewPager).getParent();
            // The last child of the pager's parent is taken to be the main tab bar.
            View tabs = root.getChildAt(root.getChildCount() - 1);
            assertEquals(null, CarScreens.find(tabs, "视频"));
            CarScreens.tap(tabs, "选车");
            // The second tap lands on the tab that is already selected, which is the case under
            // test.
            CarScreens.tap(tabs, "选车");
            // Index 1 is 选车 among 资讯, 选车 and 我的; the activity must still be open afterwards, so
            // the repeated tap does not finish it.
            assertTrue(((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem() == 1 && !main.isFinishing());
        } finally {
            // the next tests start as the others do: logged out, with the video tab
            UserHelper.clearUserInfo();
            AppSwitchManager.saveShowVideo(video);
        }
    }
}
