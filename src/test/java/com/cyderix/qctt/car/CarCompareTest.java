/*
 * Seeds the compare list through CarCacheHelper, then drives the compare screens against the test
 * server. One test checks that every kept style starts out chosen. It also checks that starting
 * the comparison passes the styles' sids, comma-joined, at the end of the page url, and that a key
 * other than back leaves that page open. The other test deletes one style on the edit screen,
 * confirms the dialog, and checks both the cache and a newly started compare screen. Each test
 * saves its own list before starting a screen, so neither depends on the other's cache.
 */
package com.cyderix.qctt.car;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.ui.car.activity.CarCompareActivity;
import com.cyderix.qctt.ui.car.activity.CarCompareEditActivity;
import com.cyderix.qctt.ui.car.activity.CarCompareParamActivity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Comparing cars, and the compare list's edits being kept. */
@RunWith(RobolectricTestRunner.class)
public class CarCompareTest {

    @Test
    public void keptStylesOpenTheSideBySidePage() {
        Screens.server();
        List<CarStyleListBean.CarStyleInfo> list = new ArrayList<>();
        list.add(style("20011", "2024款 1.5L 自动风尚版"));
        list.add(style("20041", "2023款 1.2T S-CVT 精英版"));
        // Seeded before the screen starts, since the first display is asserted to show these
        // styles.
        CarCacheHelper.saveCompareCarList(list);
        // as the car tab's 车型对比 starts it: every kept style starts out chosen
        CarCompareActivity compare = CarScreens.start(CarScreens.intent(CarCompareActivity.class));
        String shown = CarScreens.shown(compare);
        // With both kept styles chosen, the start button counts 2.
        assertTrue(shown, shown.contains("开始对比(2)") && shown.contains("2023款 1.2T S-CVT 精英版"));

        compare.findViewById(R.id.tv_compare).performClick();
        Intent page = CarScreens.next(compare, CarCompareParamActivity.class);
        // The sids follow the list order, 20011 then 20041, joined by a comma with no spaces.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("20011,20041"));
        assertEquals("车型对比", page.getStringExtra("title"));
        // a key other than back (volume) leaves the side-by-side page open
        Activity sideBySide = CarScreens.start(page);
        sideBySide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(sideBySide.isFinishing());
    }

    /**
     * Only sid and name are set: the sid is what ends up in urls and the cache, the name is what
     * is tapped or looked for on screen.
     */
    private static CarStyleListBean.CarStyleInfo style(String sid, String name) {
        CarStyleListBean.CarStyleInfo s = new CarStyleListBean.CarStyleInfo();
        s.sid = sid;
        s.name = name;
        return s;
    }

    @Test
    public void editDeletesAreKeptAndTheCompareScreenReloadsThem() {
        Screens.server();
        List<CarStyleListBean.CarStyleInfo> list = new ArrayList<>();
        list.add(style("20011", "2024款 1.5L 自动风尚版"));
        list.add(style("20041", "2023款 1.2T S-CVT 精英版"));
        list.add(style("20101", "2024款 后轮驱动版"));
        CarCacheHelper.saveCompareCarList(list);

        CarCompareEditActivity edit = CarScreens.start(CarScreens.intent(CarCompareEditActivity.class));
        // Tapping the row by its name marks it for deletion, which the delete button then counts
        // as one.
        CarScreens.tap(edit.getWindow().getDecorView(), "2023款 1.2T S-CVT 精英版");
        assertTrue(CarScreens.shown(edit), CarScreens.shown(edit).contains("删除(1)"));
        edit.findViewById(R.id.tv_del).performClick();
        CarScreens.tap(Screens.latestDialog().getWindow().getDecorView(), "确定");
        // Gives the deletion time to finish before the cache is read back.
        Screens.idle(300);

        List<CarStyleListBean.CarStyleInfo> kept = CarCacheHelper.getCompareCarList();
        // From 20011, 20041, 20101, removing the middle style leaves 20011 and 20101 in their
        // first order.
        assertEquals(2, kept.size());
        assertEquals("20011", kept.get(0).sid);
        assertEquals("20101", kept.get(1).sid);
        // A new compare screen must rebuild from the edited cache: still 2 chosen and no 精英版
        // style.
        String shown = CarScreens.shown(CarScreens.start(CarScreens.intent(CarCompareActivity.class)));
        assertTrue(shown, shown.contains("开始对比(2)") && !shown.contains("精英版"));
    }
}
