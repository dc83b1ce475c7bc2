/*
 * Drives the owner-review form through its real UI. form grants location, sets the login state and
 * waits for the located city; pickStyle and pickMonth fill the side drawer and the purchase-time
 * dialog; type sets fields whose watchers switch the title bar's publish button on and off. One
 * test posts a full review and reads it from the carComments store and then from the review list;
 * another walks the form's field rules and the server's refusal of a logged-out post before
 * posting an electric car's review; the last checks the score form passes the drawer's series on.
 * Screens.until waits for results that arrive asynchronously.
 */
package com.cyderix.qctt.car;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.ui.car.activity.CarCommentListActivity;
import com.cyderix.qctt.ui.car.activity.CarCommentPublishActivity;
import com.cyderix.qctt.ui.car.activity.PublishScoreActivity;
import com.cyderix.qctt.ui.car.activity.PublishScoreDetailActivity;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting an owner review (车主说说) with photos, and what the form refuses. */
@RunWith(RobolectricTestRunner.class)
public class CarCommentPublishTest {

    /**
     * 44 characters, over the 30 the form needs; the field-rules test cuts it to 29 to stay one
     * short.
     */
    static final String TEXT = "开了半年一万公里，市区通勤油耗六个二，高速五个多，空间够一家四口用，座椅偏硬，长途略累。";

    /** The form as the review list's publish button opens it, for a user who allowed location. */
    private static CarCommentPublishActivity form(String uid) {
        // Called for its side effect of having the server up before the form loads.
        Screens.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Cleared first, so a null uid means logged out.
        UserHelper.clearUserInfo();
        if (uid != null) {
            CarScreens.login(uid);
        }
        // Opened for model 1012, the same model the posted review is checked against.
        CarCommentPublishActivity form = CarScreens.start(CarScreens.intent(CarCommentPublishActivity.class, "model_id", "1012"));
        // the located city is filled in
        Screens.until(() -> "北京".equals(((TextView) form.findViewById(R.id.tv_city)).getText().toString()));
        return form;
    }

    /** Picks brand, series and style in the form's drawer, each once its list has come. */
    private static void pickStyle(Activity form, String brand, String series, String style) {
        // Tapping the style field loads the brand list into the drawer.
        form.findViewById(R.id.tv_car_style).performClick();
        View drawer = form.findViewById(R.id.right_drawer);
        // Robolectric draws no frames, so the drawer's slide in is finished at once
        ((DrawerLayout) form.findViewById(R.id.mDrawerLayout)).openDrawer(drawer, false);
        // Each tap loads the next list, so each name is waited for before it is tapped.
        for (String name : new String[]{brand, series, style}) {
            Screens.until(() -> CarScreens.find(drawer, name) != null);
            CarScreens.tap(drawer, name);
        }
    }

    /** Picks year and month in the purchase-time dialog. */
    private static void pickMonth(Activity form, int year, int month) {
        // Tapping the time field opens the dialog whose two wheels are read below.
        form.findViewById(R.id.tv_time).performClick();
        Dialog dialog = Screens.latestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        // Wheels are found in layout order: the first is the year, the second the month; month 3
        // shows as "03".
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        // 完成 writes the choice into the form, such as "2024-03".
        CarScreens.tap(dialog.getWindow().getDecorView(), "完成");
    }

    /**
     * Depth-first search for every NumberPicker under a view, in child order.
     */
    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * setText fires the field's watchers, as typing would.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The publish button is the title bar's right-hand text.
     */
    private static TextView publish(Activity a) {
        return ((TitleBar) a.findViewById(R.id.titleBar)).getTvRight();
    }

    @Test
    public void reviewWithStyleCityTimeAndTextIsPostedAndListed() throws Exception {
        // User 100007 is logged in, so the post is accepted and kept under that id.
        CarCommentPublishActivity form = form("100007");
        assertEquals("北京", ((TextView) form.findViewById(R.id.tv_city)).getText().toString());
        pickStyle(form, "宝马", "宝马3系", "2024款 325Li M运动套装");
        assertEquals("2024款 325Li M运动套装", ((TextView) form.findViewById(R.id.tv_car_style)).getText().toString());
        pickMonth(form, 2024, 3);
        assertEquals("2024-03", ((TextView) form.findViewById(R.id.tv_time)).getText().toString());
        type(form, R.id.et_car_price, "32.8");
        type(form, R.id.et_oil_avg, "6.2");
        type(form, R.id.et_comment, TEXT);
        // two photos from the album, uploaded before the review is posted
        GridView photos = form.findViewById(R.id.gridView);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        List<File> picked = Screens.pick(form, "jpg", "jpg");
        // Every required field is filled, so publish is on.
        assertTrue(publish(form).isEnabled());
        publish(form).performClick();
        // The form closes only after the photos are uploaded and the post is accepted.
        Screens.until(form::isFinishing);
        assertTrue(form.isFinishing());

        // Filtering by the poster's id keeps other tests' reviews out.
        List<JsonObject> mine = Json.filter(Screens.server().store().all("carComments"), "_userId", "100007");
        assertEquals(1, mine.size());
        JsonObject c = mine.get(0);
        // 20121 is the style id of the style picked in the drawer; price, place, time and oil
        // arrive as typed or chosen.
        assertEquals("1012|20121|32.8|北京|2024-03|6.2", String.join("|", Json.str(c, "model_id"), Json.str(c, "style_id"),
                Json.str(c, "price"), Json.str(c, "place"), Json.str(c, "time"), Json.str(c, "oil")));
        List<String> images = Json.strings(c.get("images_url"));
        // Both URLs must serve the picked files in order.
        assertTrue(images.size() == 2 && Screens.serves(images.get(0), picked.get(0)) && Screens.serves(images.get(1), picked.get(1)));
        // The new review must also show in the list screen for the same model.
        Activity list = CarScreens.start(CarScreens.intent(CarCommentListActivity.class, "model_id", "1012", "title", "宝马3系"));
        Screens.until(() -> CarScreens.shown(list).contains(TEXT));
        assertTrue(CarScreens.shown(list), CarScreens.shown(list).contains(TEXT));
    }

    @Test
    public void formAndServerRefuseAReviewMissingWhatItNeeds() {
        // No user, so the server refuses the post later in this test.
        CarCommentPublishActivity form = form(null);
        TextView wordCount = form.findViewById(R.id.tv_word_count);
        // publish stays off until style, price, place, time, fuel use and 30 characters are in
        assertFalse(publish(form).isEnabled());
        pickStyle(form, "宝马", "宝马3系", "2024款 325Li M运动套装");
        pickMonth(form, 2024, 3);
        type(form, R.id.et_car_price, "32.8");
        type(form, R.id.et_comment, TEXT.substring(0, 29));
        // At 29 characters the counter shows and names the 1 still needed.
        assertTrue(wordCount.isShown() && wordCount.getText().toString().contains("1"));
        assertFalse(publish(form).isEnabled());
        type(form, R.id.et_comment, TEXT);
        // The counter hides once the text reaches 30 characters.
        assertFalse(wordCount.isShown());
        // a petrol car needs its fuel use
        assertFalse(publish(form).isEnabled());
        type(form, R.id.et_oil_avg, "6.2");
        assertTrue(publish(form).isEnabled());
        // Clearing the price switches publish off again.
        type(form, R.id.et_car_price, "");
        assertFalse(publish(form).isEnabled());
        // numbers are kept to 4 digits and 2 decimals (price), 2 digits and 1 decimal (fuel use)
        type(form, R.id.et_car_price, "12345");
        // "12345" keeps only its first four digits.
        assertEquals("1234", ((EditText) form.findViewById(R.id.et_car_price)).getText().toString());
        type(form, R.id.et_oil_avg, "6.25");
        // "6.25" keeps only one decimal.
        assertEquals("6.2", ((EditText) form.findViewById(R.id.et_oil_avg)).getText().toString());

        // logged out, the server refuses the review: told, and the form stays
        int before = Screens.server().store().all("carComments").size();
        publish(form).performClick();
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal is reported as a toast, while the form stays open and publish stays on.
        assertEquals("发布失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(publish(form).isEnabled());
        assertEquals(before, Screens.server().store().all("carComments").size());

        // an electric car has no fuel row, so it is not asked for
        pickStyle(form, "比亚迪", "宋PLUS EV", "2024款 荣耀版 520KM 旗舰型");
        // The electric style hides the fuel row entirely.
        assertEquals(View.GONE, form.findViewById(R.id.layout_oil).getVisibility());
        // Publish turns on though fuel use is empty, because the hidden row is not required.
        assertTrue(publish(form).isEnabled());
        // Logging in on the same form lets the retry succeed without refilling it.
        CarScreens.login("100008");
        publish(form).performClick();
        Screens.until(form::isFinishing);
        assertTrue(form.isFinishing());
        JsonObject c = Json.filter(Screens.server().store().all("carComments"), "_userId", "100008").get(0);
        // The series from the second drawer pick sets model_id 1008; price keeps the cut "1234",
        // and oil is sent empty.
        assertEquals("1008|20081|1234|", String.join("|", Json.str(c, "model_id"), Json.str(c, "style_id"),
                Json.str(c, "price"), Json.str(c, "oil")));
    }

    @Test
    public void scoreGoesOnWithTheSeriesPickedInTheDrawer() {
        Screens.server();
        // The score form needs a logged-in user.
        CarScreens.login("100009");
        UserInfoEntity user = UserHelper.getUserInfo();
        // The saved user is given comment permission 1 before the form opens.
        user.setCommentCarPermission(1);
        UserHelper.saveUserInfo(user);
        PublishScoreActivity form = CarScreens.start(CarScreens.intent(PublishScoreActivity.class,
                "model_id", "1012", "model_name", "宝马3系"));
        // This drawer stops at the series, so only brand and series are tapped.
        form.findViewById(R.id.tv_car_model_select).performClick();
        View drawer = form.findViewById(R.id.right_drawer);
        ((DrawerLayout) form.findViewById(R.id.mDrawerLayout)).openDrawer(drawer, false);
        for (String name : new String[]{"比亚迪", "宋PLUS EV"}) {
            Screens.until(() -> CarScreens.find(drawer, name) != null);
            CarScreens.tap(drawer, name);
        }
        assertEquals("宋PLUS EV", ((TextView) form.findViewById(R.id.tv_car_model)).getText().toString());
        // All six score fields get "8", filling every one the form asks for.
        for (int id : new int[]{R.id.et_face_score, R.id.et_power_score, R.id.et_space_score,
                R.id.et_manipulate_score, R.id.et_configure_score, R.id.et_oil_consumption_score}) {
            type(form, id, "8");
        }
        publish(form).performClick();
        Intent next = CarScreens.next(form, PublishScoreDetailActivity.class);
        // The next screen receives the series picked in the drawer, id 1008 and its name, instead
        // of the 1012 it was opened with.
        assertEquals("1008|宋PLUS EV", next.getStringExtra("model_id") + "|" + next.getStringExtra("model_name"));
    }
}
