package com.cyderix.qctt.editor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.editor.activity.AuditManagerActivity;
import com.cyderix.qctt.ui.editor.activity.EditorStep1Activity;
import com.cyderix.qctt.ui.editor.activity.EditorStep2Activity;
import com.cyderix.qctt.ui.editor.activity.OriginalArticleManagerActivity;
import com.cyderix.qctt.ui.editor.activity.OriginalArticlePreviewActivity;
import com.cyderix.qctt.ui.editor.activity.TtkArticleManagerActivity;
import com.cyderix.qctt.ui.editor.activity.TtkArticlePreviewActivity;
import com.cyderix.qctt.ui.editor.activity.TtkUserPreviewActivity;
import com.cyderix.qctt.ui.editor.activity.TtkVideoPreviewActivity;
import com.cyderix.qctt.ui.editor.activity.TtkWhiteTopperEditActivity;
import com.cyderix.qctt.ui.editor.activity.TtkWhiteTopperManagerActivity;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Json;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editor jobs as the editor and checker 100003 (编辑部老周) of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    /** Lets the app's calls come back, then lays the screen out (lists make their rows then). */
    static void idle(long millis) {
        Screens.idle(millis);
        Screens.idleFor(50);
    }

    private Store store;

    /** Logs a user of the server's records in, as the app keeps a login: user info and token. */
    static Store login(String uid) {
        Store store = Screens.server().store();
        JsonObject u = store.get("users", "userId", uid);
        UserHelper.saveUserInfo(new Gson().fromJson(Json.out(u, Screens.server().url()), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken(uid));
        return store;
    }

    static TitleBar bar(android.app.Activity a) {
        return a.findViewById(R.id.titleBar);
    }

    @Before
    public void setUp() {
        store = login("100003");
    }

    /** E2: the original list is searched and filtered; a pending article opened from it is approved, and the list reloads. */
    @Test
    public void e2_listAndApproveOriginalArticle() {
        OriginalArticleManagerActivity list = Robolectric.buildActivity(OriginalArticleManagerActivity.class).setup().get();
        idle(1500);
        View screen = list.getWindow().getDecorView();
        assertTrue(Screens.texts(screen).contains("下半年车市展望（定时发布）"));
        EditText search = list.findViewById(R.id.et_search);
        search.setText("新能源");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1500);
        // the refresh's finish animation runs out (a refresh starts only from rest)
        Screens.idleFor(1000);
        list.findViewById(R.id.tv_article_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_only_article).performClick();
        idle(1500);
        List<String> shown = Screens.texts(screen);
        assertTrue(shown.toString(), shown.contains("五月新能源车型上市汇总"));
        assertFalse(shown.toString(), shown.contains("下半年车市展望（定时发布）"));
        assertFalse(shown.toString(), shown.contains("冬季续航实测：三款纯电车对比"));

        View row = Screens.byText(screen, "五月新能源车型上市汇总");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        OriginalArticlePreviewActivity preview = Robolectric.buildActivity(OriginalArticlePreviewActivity.class, open).setup().get();
        idle(1000);
        assertEquals("审核通过", bar(preview).getTvSubRight().getText().toString());
        bar(preview).getTvSubRight().performClick();
        idle(1000);
        assertEquals(1, Json.num(store.get("editorNews", "id", "5102"), "status", 0));
        Screens.idleFor(1000);
        shadowOf(list).receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        idle(1500);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("已上线"));
    }

    /** E3: a pending TTK article is rejected with a preset reason. */
    @Test
    public void e3_rejectTtkArticle() {
        TtkArticleManagerActivity list = Robolectric.buildActivity(TtkArticleManagerActivity.class).setup().get();
        idle(1500);
        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("提车三个月，说说真实油耗"));

        Intent i = new Intent().putExtra("data", new DraftResult("5201", Screens.server().url() + "h5/editor?id=5201", 3));
        TtkArticlePreviewActivity preview = Robolectric.buildActivity(TtkArticlePreviewActivity.class, i).setup().get();
        bar(preview).getTvSubRight().performClick();
        Dialog dialog = Screens.latestDialog();
        assertNotNull(dialog);
        GridView grid = dialog.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        dialog.findViewById(R.id.tv_sure).performClick();
        idle(1000);
        JsonObject article = store.get("editorNews", "id", "5201");
        assertEquals(4, Json.num(article, "status", 0));
        assertEquals("标题夸大,", Json.str(article, "reason"));
    }

    /** E6: the whitelist card opens the list of its accounts; a TTK author is added for articles. */
    @Test
    public void e6_addToWhitelist() {
        AuditManagerActivity audit = Robolectric.buildActivity(AuditManagerActivity.class).setup().get();
        View card = audit.findViewById(R.id.cv_ttk_user_white);
        assertTrue(card.isShown());
        card.performClick();
        TtkWhiteTopperManagerActivity list = Robolectric.buildActivity(TtkWhiteTopperManagerActivity.class, shadowOf(audit).getNextStartedActivity()).setup().get();
        idle(1500);
        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("电车研究所"));

        TtkWhiteTopperEditActivity edit = Robolectric.buildActivity(TtkWhiteTopperEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_ttk_name)).setText("极速车评");
        edit.findViewById(R.id.cb_article).performClick();
        edit.findViewById(R.id.bt_submit).performClick();
        idle(1000);
        JsonObject w = store.find("whiteToppers", "user_id", "100002");
        assertNotNull(w);
        assertEquals(1, Json.num(w, "type", 0));
        assertTrue(edit.isFinishing());
    }

    /** E1: title and body (with a picture: a body without one needs a picked cover), next, source, submit → pending review. */
    @Test
    public void e1_writeAndSubmitArticle() {
        EditorStep1Activity step1 = Robolectric.buildActivity(EditorStep1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.et_title)).setText("高速服务区充电实测");
        ((jp.wasabeef.richeditor.RichEditor) step1.findViewById(R.id.editor)).setHtml("<p>十个服务区，八个有快充。</p><img src=\"" + Screens.server().url() + "img/article-5101.png\">");
        bar(step1).getTvRight().performClick();
        idle(1500);
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals(EditorStep2Activity.class.getName(), next.getComponent().getClassName());

        EditorStep2Activity step2 = Robolectric.buildActivity(EditorStep2Activity.class, next).setup().get();
        ((EditText) step2.findViewById(R.id.et_source)).setText("汽车头条");
        bar(step2).getTvRight().performClick();
        idle(1500);
        JsonObject article = store.find("editorNews", "title", "高速服务区充电实测");
        assertEquals(3, Json.num(article, "status", 0));
        assertEquals("汽车头条", Json.str(article, "source"));
    }

    /** E4: a pending TTK video is approved from its player page. */
    @Test
    public void e4_approveTtkVideo() {
        DraftResult d = new DraftResult("5301", Screens.server().url() + "media/video-5301.mp4", 3);
        TtkVideoPreviewActivity preview = Robolectric.buildActivity(TtkVideoPreviewActivity.class,
                new Intent().putExtra("data", d).putExtra("type", 0)).setup().get();
        assertEquals("审核通过", bar(preview).getTvRight().getText().toString());
        bar(preview).getTvRight().performClick();
        idle(1000);
        assertEquals(1, Json.num(store.get("editorNews", "id", "5301"), "status", 0));
    }

    /** E5: an author application shows the applicant and is approved. */
    @Test
    public void e5_approveTtkAuthor() {
        TtkUserPreviewActivity preview = Robolectric.buildActivity(TtkUserPreviewActivity.class,
                new Intent().putExtra("data", new DraftResult("20003", 3))).setup().get();
        idle(1500);
        assertTrue(Screens.texts(preview.getWindow().getDecorView()).contains("小鹿看车"));
        bar(preview).getTvRight().performClick();
        idle(1000);
        JsonObject applicant = store.get("ttkApplicants", "userId", "20003");
        assertEquals(1, Json.num(applicant, "status", 0));
        assertEquals("编辑部老周", Json.str(applicant.getAsJsonArray("reason").get(0).getAsJsonObject(), "nickname"));
    }

    /** E9: a push for a pending article opens its preview, where the checker rejects it. */
    @Test
    public void e9_pushOpensReviewablePreview() {
        JumpAgent.jumpFromPush(RuntimeEnvironment.getApplication(),
                "{\"jumpType\":18,\"sourceId\":\"5108\",\"url\":\"" + Screens.server().url() + "h5/editor?id=5108\",\"status\":3}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OriginalArticlePreviewActivity preview = Robolectric.buildActivity(OriginalArticlePreviewActivity.class, opened).setup().get();
        idle(1000);
        assertEquals("审核拒绝", bar(preview).getTvThirdRight().getText().toString());
        bar(preview).getTvThirdRight().performClick();
        Dialog dialog = Screens.latestDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("数据来源不明");
        dialog.findViewById(R.id.tv_sure).performClick();
        idle(1000);
        JsonObject article = store.get("editorNews", "id", "5108");
        assertEquals(4, Json.num(article, "status", 0));
        assertEquals("数据来源不明", Json.str(article, "reason"));
    }
}
