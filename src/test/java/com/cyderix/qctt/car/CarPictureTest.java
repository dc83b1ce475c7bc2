package com.cyderix.qctt.car;

import com.cyderix.qctt.Screens;
import com.cyderix.qctt.ui.car.activity.CarPictureAlbumActivity;
import com.cyderix.qctt.ui.car.activity.CarPictureVideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job C9: a series' picture groups and its videos. */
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
}
