package com.cyderix.qctt.car;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.ui.car.activity.CarPictureAlbumActivity;
import com.cyderix.qctt.ui.car.activity.CarPictureBrowserActivity;
import com.cyderix.qctt.ui.car.activity.CarPictureColorActivity;
import com.cyderix.qctt.ui.car.activity.CarPictureVideoListActivity;
import com.cyderix.qctt.ui.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A series' picture groups, the picture browser, the colour filter and the videos. */
@RunWith(RobolectricTestRunner.class)
public class CarPictureTest {

    @Test
    public void albumShowsPictureGroupsWithCountsAndTheVideoList() {
        Screens.server();
        // as the series header (CarTopViewAdapter) starts it
        String shown = CarScreens.shown(CarScreens.start(CarScreens.intent(CarPictureAlbumActivity.class,
                "model_id", "1008", "model_name", "宋PLUS EV")));
        assertTrue(shown, shown.contains("外观（7）") && shown.contains("内饰（3）") && shown.contains("图解（2）"));

        // as the album's video group starts it
        shown = CarScreens.shown(CarScreens.start(CarScreens.intent(CarPictureVideoListActivity.class, "model_id", "1008")));
        assertTrue(shown, shown.contains("宋PLUS EV 静态体验：座舱与空间") && shown.contains("04:12"));
        assertFalse(shown, shown.contains("Model Y"));
    }

    @Test
    public void aGroupOpensInTheBrowserAndAColourNarrowsTheAlbum() {
        Screens.server();
        CarPictureAlbumActivity album = CarScreens.start(CarScreens.intent(CarPictureAlbumActivity.class,
                "model_id", "1001", "model_name", "朗逸"));
        assertTrue(CarScreens.shown(album), CarScreens.shown(album).contains("外观（7）"));

        // a group opens the browser on its first picture; swiping moves the count on
        CarScreens.tap(album.getWindow().getDecorView(), "内饰（5）");
        Activity browser = CarScreens.start(CarScreens.next(album, CarPictureBrowserActivity.class));
        ViewPager pager = browser.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        String shown = CarScreens.shown(browser);
        assertTrue(shown, shown.contains("内饰 1/5") && shown.contains("朗逸"));
        pager.setCurrentItem(2);
        assertTrue(CarScreens.shown(browser), CarScreens.shown(browser).contains("内饰 3/5"));
        // with the bars hidden (what a tap on the picture does) the pager alone pages on: the last of a
        // single page stays
        ((CarPictureBrowserActivity) browser).setStateBarVisible();
        pager.setCurrentItem(4);
        Screens.idle(800);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(5, pager.getAdapter().getCount());

        // the filter: exterior colour 星空蓝 keeps its 3 exterior pictures
        ((TitleBar) album.findViewById(R.id.titleBar)).getTvRight().performClick();
        Intent filter = CarScreens.next(album, CarPictureColorActivity.class);
        Activity colours = CarScreens.start(filter);
        CarScreens.tap(colours.getWindow().getDecorView(), "星空蓝");
        colours.findViewById(R.id.tv_confirm).performClick();
        assertTrue(colours.isFinishing());
        assertEquals("c102", shadowOf(colours).getResultIntent().getStringExtra("model_face_color_id"));
        shadowOf(album).receiveResult(filter, shadowOf(colours).getResultCode(), shadowOf(colours).getResultIntent());
        Screens.until(() -> CarScreens.shown(album).contains("外观（3）"));
        assertTrue(CarScreens.shown(album), CarScreens.shown(album).contains("外观（3）"));
    }
}
