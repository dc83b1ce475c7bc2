/*
 * Starts the series review list for series 1001 against the test server with a user logged in. It
 * checks which review texts appear, then taps publish and expects the review form to be started
 * next.
 */
package com.cyderix.qctt.car;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.ui.car.activity.CarCommentListActivity;
import com.cyderix.qctt.ui.car.activity.CarCommentPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Owner reviews of a series, and posting one. */
@RunWith(RobolectricTestRunner.class)
public class CarCommentTest {

    @Test
    public void reviewsListShowsTheSeriesReviewsAndPublishOpens() {
        Screens.server();
        CarScreens.login("100005");
        // as CarDetailActivity's 车友口碑 starts it
        Activity list = CarScreens.start(CarScreens.intent(CarCommentListActivity.class, "model_id", "1001", "title", "朗逸"));
        // shown holds the screen's text and is also the assertion message, so a failure prints
        // what was on screen.
        String shown = CarScreens.shown(list);
        // Either text passes, so the check does not depend on which of the series' reviews is
        // drawn first.
        assertTrue(shown, shown.contains("1.4T动力够用") || shown.contains("280TSI"));
        // This review text must be absent from series 1001's list.
        assertTrue(shown, !shown.contains("冬天实际续航"));
        list.findViewById(R.id.iv_publish).performClick();
        CarScreens.next(list, CarCommentPublishActivity.class);
    }
}
