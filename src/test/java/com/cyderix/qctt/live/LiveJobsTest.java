package com.cyderix.qctt.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.live.activity.CreateLiveActivity;
import com.cyderix.qctt.ui.live.activity.LaunchLiveActivity;
import com.cyderix.qctt.ui.live.activity.LiveViewActivity;
import com.cyderix.qctt.ui.live.activity.RewindActivity;
import com.cyderix.qctt.ui.live.activity.SelectCarStyleActivity;
import com.cyderix.qctt.ui.live.fragment.OutSiteFragment;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import server.Json;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Creating and managing live sessions, reminders and replays, against the server stand-in; the anchor is 主播小美 (100004). */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /** Lets the app's calls come back, then lays the screen out (lists make their rows then). */
    static void idle(long millis) {
        Screens.idle(millis);
        Screens.idleFor(50);
    }

    static Store login(String uid) {
        Store store = Screens.server().store();
        JsonObject u = store.get("users", "userId", uid);
        UserHelper.saveUserInfo(new Gson().fromJson(Json.out(u, Screens.server().url()), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken(uid));
        return store;
    }

    /** The page of LaunchLiveActivity's off-site ("0") or recorded ("2") tab. */
    static View site(LaunchLiveActivity launch, String type) {
        for (Fragment f : launch.getSupportFragmentManager().getFragments()) {
            if (f instanceof OutSiteFragment && type.equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    /**
     * Title and anchor name, but no cover → the save is refused and no session is made; with
     * a picked cover uploaded, the session is made with the cover's address.
     */
    @Test
    public void createLiveWithUploadedCover() throws Exception {
        Store store = login("100004");
        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_title)).setText("周末试驾直播");
        assertEquals("主播小美", ((EditText) create.findViewById(R.id.et_anchor)).getText().toString());

        ((TitleBar) create.findViewById(R.id.titleBar)).getTvRight().performClick();
        idle(1000);
        assertEquals("请上传直播封面", ShadowToast.getTextOfLatestToast());
        assertNull(store.find("lives", "title", "周末试驾直播"));
        assertFalse(create.isFinishing());

        create.findViewById(R.id.iv_photo).performClick();
        File cover = Screens.pick(create, "jpg").get(0);
        idle(1500);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.findViewById(R.id.tv_reselect).isShown());
        ((TitleBar) create.findViewById(R.id.titleBar)).getTvRight().performClick();
        idle(1000);
        assertTrue(Screens.serves(Json.str(store.get("lives", "title", "周末试驾直播"), "preUrl"), cover));
        assertTrue(create.isFinishing());
        // the anchor's next session stays the one the other tests use
        store.remove("lives", "title", "周末试驾直播");
    }

    /** The car picker opens its brand drawer beside the chosen cars. */
    @Test
    public void carsArePickedFromTheDrawer() {
        login("100004");
        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        create.findViewById(R.id.tv_car_style).performClick();
        SelectCarStyleActivity select = Robolectric.buildActivity(SelectCarStyleActivity.class, Screens.started(create)).setup().get();
        idle(500);
        assertTrue(Screens.seen(select.findViewById(R.id.tv_add_car)));
        select.findViewById(R.id.tv_add_car).performClick();
        idle(1500);
        // the drawer slides in as the screen is drawn
        Screens.show(1, select);
        assertTrue(Screens.seen(Screens.byText(select.findViewById(R.id.right_drawer), "宝马")));
    }

    /** The anchor's tabs list the sessions; an off-site trial is ended, then the live started. */
    @Test
    public void manageSessions() {
        Store store = login("100004");
        LaunchLiveActivity launch = Robolectric.buildActivity(LaunchLiveActivity.class).setup().get();
        idle(1500);
        assertTrue(texts(launch).toString(), texts(launch).contains("新车到店直播：途观L"));

        ViewPager pager = launch.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        idle(1500);
        assertTrue(texts(launch).contains("车展现场（站外）"));
        site(launch, "0").findViewById(R.id.tv_stop_test).performClick();
        idle(1500);
        assertEquals(2, Json.num(store.get("lives", "liveId", "7003"), "status", -1));
        site(launch, "0").findViewById(R.id.tv_start_live).performClick();
        idle(1500);
        assertEquals(1, Json.num(store.get("lives", "liveId", "7003"), "status", -1));

        pager.setCurrentItem(3);
        idle(1500);
        assertTrue(texts(launch).contains("五一车展探馆"));
    }

    /** A viewer opens an announced room, sees its card and asks to be reminded. */
    @Test
    public void announcedRoomReminder() {
        Store store = login("100001");
        Intent i = new Intent().putExtra("id", "7007").putExtra("liveStatus", 2).putExtra("type", "1");
        LiveViewActivity view = Robolectric.buildActivity(LiveViewActivity.class, i).setup().get();
        idle(1500);
        assertTrue(texts(view).contains("新款MPV静态评测"));
        assertTrue(Screens.seen(view.findViewById(R.id.tv_notice_alert)));
        view.findViewById(R.id.tv_notice_alert).performClick();
        idle(1000);
        assertTrue(Json.has(store.get("lives", "liveId", "7007"), "_reminders", "100001"));
        assertTrue(!view.findViewById(R.id.tv_notice_alert).isEnabled());
    }

    /** The replay of an ended session shows its title. */
    @Test
    public void replay() {
        login("100001");
        RewindActivity rewind = Robolectric.buildActivity(RewindActivity.class, new Intent().putExtra("id", "7008")).setup().get();
        idle(1500);
        assertTrue(texts(rewind).contains("越野车涉水挑战回放"));
        assertTrue(Screens.seen(rewind.findViewById(R.id.start)));
    }
}
