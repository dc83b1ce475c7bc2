/*
 * Tests the rules the app jobs rest on. Jump routing is checked by calling JumpAgent.getJumpIntent
 * on parsed BaseJumpEntity JSON and reading the returned intent without starting it. City choice
 * is driven through SelectCityActivity and ApiRequestUtils against the test server's data, then
 * read back from CitySpHelper and CityCacheHelper. Version comparison adds releases to the shared
 * store and removes them in finally, so 920 stays the newest for other tests; Screens.idle lets
 * each server response arrive before assertions.
 */
package com.cyderix.qctt.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.object.CityCacheHelper;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.app.entity.ProvinceGroupEntity;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.home.activity.MicroNewsDetailActivity;
import com.cyderix.qctt.ui.home.activity.NewsDetailActivity;
import com.cyderix.qctt.ui.me.activity.SettingsActivity;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Json;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the app-level jobs rest on: jump routing, city choice, version comparison. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    /**
     * The same server store the job tests use.
     */
    private final Store store = Screens.server().store();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Parses the JSON into a BaseJumpEntity first, so the entity's field names are tested together
     * with the routing; the result is null where no screen is chosen.
     */
    private Intent jump(String json) {
        return JumpAgent.getJumpIntent(app, JsonUtils.json2Object(json, BaseJumpEntity.class));
    }

    @Test
    public void jumpTypesOpenTheirScreens() {
        // jumpType 0 is a web page; its url goes on as the "url" extra.
        Intent web = jump("{\"jumpType\":0,\"url\":\"http://127.0.0.1/x\",\"title\":\"页\"}");
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/x", web.getStringExtra("url"));
        // jumpType 1 opens news detail with sourceId as "id".
        assertEquals("101", jump("{\"jumpType\":1,\"sourceId\":\"101\"}").getStringExtra("id"));
        // jumpType 19 puts sourceId in "model_id" instead of "id".
        Intent car = jump("{\"jumpType\":19,\"sourceId\":\"1001\",\"title\":\"朗逸\"}");
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("1001", car.getStringExtra("model_id"));
        // jumpType 27 picks MicroNewsDetailActivity.
        assertEquals(MicroNewsDetailActivity.class.getName(),
                jump("{\"jumpType\":27,\"sourceId\":\"7\"}").getComponent().getClassName());
    }

    @Test
    public void unknownJumpTypesFallBackToTheMainTabsAndNoJumpOpensNothing() {
        // Types 12, 13 and 99 have no screen of their own and fall back to the main tabs.
        for (int type : new int[]{12, 13, 99}) {
            assertEquals(MainTabActivity.class.getName(),
                    jump("{\"jumpType\":" + type + "}").getComponent().getClassName());
        }
        // 100000 gives no intent at all, and neither does a null entity.
        assertNull(jump("{\"jumpType\":100000}"));
        assertNull(JumpAgent.getJumpIntent(app, null));
    }

    /** An ad's click is counted at the server only when its target opened. */
    @Test
    public void adClickIsCountedOnlyWhenAScreenOpens() {
        // The ad record counts clicks in "_clicks", read as 0 when absent.
        JsonObject ad = store.find("splashAds", "sourceId", "9002");
        int before = Json.num(ad, "_clicks", 0);
        // opens has jumpType 0 with a page, so a screen starts.
        FocusEntity opens = JsonUtils.json2Object("{\"jumpType\":0,\"url\":\"" + Screens.server().url() + "h5/summer-care\","
                + "\"adUrl\":\"" + Screens.server().url() + "9.2.0/Adverqctt/adClick?id=9002\"}", FocusEntity.class);
        // stays uses jumpType 100000, which getJumpIntent turns into null.
        FocusEntity stays = JsonUtils.json2Object("{\"jumpType\":100000,"
                + "\"adUrl\":\"" + Screens.server().url() + "9.2.0/Adverqctt/adClick?id=9002\"}", FocusEntity.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both ads share the same adUrl, so only the count can tell them apart.
        JumpAgent.jumpDispatch(host, stays);
        JumpAgent.jumpDispatch(host, opens);
        Screens.idle(1500);
        // Two dispatches but one more click: only the ad whose target opened reached adUrl.
        assertEquals(before + 1, Json.num(ad, "_clicks", 0));
    }

    /** Provinces come grouped by letter; a province without cities is chosen as a whole. */
    @Test
    public void provincesAreGroupedByLetterAndAProvinceWithoutCitiesIsChosenWhole() {
        // type false opens the province list instead of the city list.
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent().putExtra("type", false)).setup().get();
        Screens.idle(1500);
        // The groups come from the cache the screen filled from the server.
        List<ProvinceGroupEntity> groups = com.cyderix.qctt.cache.object.CityCacheHelper.getSubProvinceModel();
        // Groups are ordered by letter; index 5 is "S" holding two provinces.
        assertEquals("A", groups.get(0).getIndex());
        assertEquals("B", groups.get(1).getIndex());
        assertEquals("S", groups.get(5).getIndex());
        assertEquals(2, groups.get(5).getProvinceList().size());
        // rows: header A, 安徽, header B, 北京, ...
        PinnedHeaderListView provinces = select.findViewById(R.id.pinnedHeaderListView);
        // Adapter rows are header A (0), 安徽 (1), header B (2), 北京 (3), so position 3 is 北京.
        TextView beijing = provinces.getAdapter().getView(3, null, provinces).findViewById(R.id.tv_province);
        assertEquals("北京", beijing.getText().toString());
        // 北京 has no city list, so clicking it returns the province itself and closes the screen.
        beijing.performClick();
        assertEquals("北京", shadowOf(select).getResultIntent().getStringExtra("title"));
        assertEquals("110000", shadowOf(select).getResultIntent().getStringExtra("id"));
        assertTrue(select.isFinishing());
        // In this mode the choice is only returned; the selected province in CitySpHelper stays
        // empty.
        assertEquals("", CitySpHelper.getSelectProvince());
    }

    /** A first province without cities waits for the user: opening the screen neither picks nor stores it. */
    @Test
    public void firstProvinceWithoutCitiesIsNotPickedOnOpen() {
        // Seeds the cache with one group whose only province has an empty cityList before the
        // screen opens.
        CityCacheHelper.saveSubProvinceModel(JsonUtils.json2Object("[{\"index\":\"B\",\"provinceList\":"
                + "[{\"provinceId\":\"110000\",\"provinceName\":\"北京\",\"cityList\":[]}]}]",
                new TypeToken<List<ProvinceGroupEntity>>() {}.getType()));
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        Screens.idle(1500);
        // Nothing is picked on open: the screen stays and nothing is stored.
        assertFalse(select.isFinishing());
        assertEquals("", CitySpHelper.getSelectProvince());
    }

    /** A located city resolves to its listed city, else to its province; an unknown one changes nothing. */
    @Test
    public void locatedCityResolvesToTheServersRegion() {
        // 杭州市 matches the listed city 杭州, stored without the 市 suffix.
        ApiRequestUtils.requestExactCityTask("杭州市");
        Screens.idle(1500);
        assertEquals("杭州", CitySpHelper.getLocalProvince());
        // 北京市 has no listed city of its own and resolves to the province 北京.
        ApiRequestUtils.requestExactCityTask("北京市");
        Screens.idle(1500);
        assertEquals("北京", CitySpHelper.getLocalProvince());
        // 温州市 matches nothing, so the stored value stays 北京 from the call before.
        ApiRequestUtils.requestExactCityTask("温州市");
        Screens.idle(1500);
        assertEquals("北京", CitySpHelper.getLocalProvince());
    }

    /** A screen closed while its loading dialog showed leaves it behind: the next screen shows its own. */
    @Test
    public void loadingDialogOfAClosedScreenIsNotReused() {
        // The controller is kept so the first screen can be taken through pause, stop and destroy.
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        try {
            // The dialog is shown while the first screen is still alive.
            DialogUtils.showDefaultLoadingDialog(first.get());
            first.pause().stop().destroy();
            SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // Showing again for a new screen must build a new dialog rather than reuse the one
            // bound to the destroyed screen.
            DialogUtils.showDefaultLoadingDialog(next);
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            // The dialog's context wraps the activity, so the base context is compared with the
            // new screen.
            assertSame(next, ((ContextWrapper) shown.getContext()).getBaseContext());
        } finally {
            // Dismissing in finally keeps the shared loading dialog from leaking into other tests.
            DialogUtils.dismissLoadingDialog();
        }
    }

    /** The installed 920 is the newest release; a newer one is told apart. */
    @Test
    public void versionIsComparedWithTheNewestRelease() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.idle(1500);
        // With only the installed release in the store, the screen reports the app is up to date.
        assertEquals("已是最新版本", ((TextView) settings.findViewById(R.id.tv_update)).getText().toString());
        store.add("appVersions", release("921", "9.2.1"));
        try {
            // A new screen is built because the text is set when the screen loads, not when the
            // store changes.
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            Screens.idle(1500);
            // Version code 921 is above 920, so the screen now asks for an upgrade.
            assertEquals("版本该升级啦！", ((TextView) settings.findViewById(R.id.tv_update)).getText().toString());
        } finally {
            store.remove("appVersions", "newVersion", "921");
        }
    }

    /** "Ignore" on the update dialog is remembered for that release: the next start asks no more. */
    @Test
    public void ignoredReleaseIsNotOfferedAgain() {
        // Set before start so the update dialog can appear, as in
        // newerReleaseIsOfferedAndDownloaded.
        AppSpHelper.setShowPrivate();
        store.add("appVersions", release("922", "9.2.2"));
        try {
            Robolectric.buildActivity(MainTabActivity.class).setup();
            Screens.idle(2000);
            Dialog dialog = Screens.latestDialog();
            assertEquals("V9.2.2", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
            // tv_ignore records the ignored release.
            dialog.findViewById(R.id.tv_ignore).performClick();
            Robolectric.buildActivity(MainTabActivity.class).setup();
            Screens.idle(2000);
            // The second start shows no dialog for the same release code 922.
            assertNull(Screens.latestDialog());
        } finally {
            store.remove("appVersions", "newVersion", "922");
        }
    }

    /**
     * Builds a release record as the server stores it, the download URL derived from the version
     * name, such as "qctt-9.2.1.apk".
     */
    private static JsonObject release(String code, String name) {
        JsonObject v = new JsonObject();
        v.addProperty("newVersion", code);
        v.addProperty("newVersionName", name);
        v.addProperty("updateInfo", "修复已知问题");
        v.addProperty("downloadUrl", Json.HOST + "apk/qctt-" + name + ".apk");
        return v;
    }
}
