package com.cyderix.qctt.editor;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.editor.activity.AuditManagerActivity;
import com.cyderix.qctt.ui.editor.activity.EditorStep1Activity;
import com.cyderix.qctt.ui.editor.activity.EditorStep2Activity;
import com.cyderix.qctt.ui.editor.activity.EditorStep3Activity;
import com.cyderix.qctt.ui.editor.activity.OriginalArticleManagerActivity;
import com.cyderix.qctt.ui.editor.activity.OriginalArticlePreviewActivity;
import com.cyderix.qctt.ui.editor.activity.TtkArticleManagerActivity;
import com.cyderix.qctt.ui.editor.activity.TtkArticlePreviewActivity;
import com.cyderix.qctt.ui.editor.activity.TtkUserManagerActivity;
import com.cyderix.qctt.ui.editor.activity.TtkUserPreviewActivity;
import com.cyderix.qctt.ui.editor.activity.TtkVideoManagerActivity;
import com.cyderix.qctt.ui.editor.activity.TtkVideoPreviewActivity;
import com.cyderix.qctt.ui.editor.activity.TtkWhiteTopperEditActivity;
import com.cyderix.qctt.ui.editor.activity.TtkWhiteTopperManagerActivity;
import com.cyderix.qctt.ui.editor.entity.ArticleDetailEntity;
import com.cyderix.qctt.ui.editor.entity.ArticleEntity;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.editor.entity.PictureEntity;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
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

    /** The review list's rows can be seen; the row with the title is tapped, and what it started is returned. */
    private static Intent openRow(android.app.Activity list, String title) {
        ViewGroup rows = list.findViewById(R.id.listView);
        assertTrue(Screens.rowsSeen(rows));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.byText(rows.getChildAt(i), title) != null) {
                ((SwipeLayout) rows.getChildAt(i).findViewById(R.id.swipe)).getSurfaceView().performClick();
            }
        }
        return Screens.started(list);
    }

    /** Taps 更多 in the title bar's right slot and the popup's 推荐. */
    private static void recommend(android.app.Activity preview) {
        assertEquals("更多", bar(preview).getTvRight().getText().toString());
        bar(preview).getTvRight().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_recommend).performClick();
        idle(1000);
    }

    @Before
    public void setUp() {
        store = login("100003");
    }

    /** From 审稿管理, the original list shows the articles; 小程序 stars an online one; the list is searched and filtered; a pending one opened from it is approved, and the list reloads. */
    @Test
    public void listAndApproveOriginalArticle() {
        // 审稿管理, as the Me tab opens it: its cards can be seen; 原创文章 opens the original list
        AuditManagerActivity audit = Robolectric.buildActivity(AuditManagerActivity.class).setup().get();
        Screens.show(1, audit);
        assertTrue(Screens.seen(Screens.byText(audit.getWindow().getDecorView(), "原创文章")));
        audit.findViewById(R.id.cv_original_article).performClick();
        OriginalArticleManagerActivity list = Robolectric.buildActivity(OriginalArticleManagerActivity.class, Screens.started(audit)).setup().get();
        idle(1500);
        View screen = list.getWindow().getDecorView();
        assertTrue(Screens.texts(screen).contains("下半年车市展望（定时发布）"));
        assertTrue(Screens.rowsSeen((ViewGroup) list.findViewById(R.id.listView)));

        // 小程序 on an online article that has two stars: the dialog shows them; three are picked
        ListView rows = list.findViewById(R.id.listView);
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) instanceof ArticleEntity && "5101".equals(((ArticleEntity) rows.getItemAtPosition(i)).getId())) {
                rows.setSelection(i);
            }
        }
        idle(300);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.byText(rows.getChildAt(i), "全新中型SUV到店实拍") != null) {
                rows.getChildAt(i).findViewById(R.id.tv_program).performClick();
            }
        }
        idle(300);
        Dialog stars = Screens.latestDialog();
        Screens.show(2, list);
        assertTrue(Screens.seen(stars.findViewById(R.id.rb_high)));
        assertTrue(((RadioButton) stars.findViewById(R.id.rb_middle)).isChecked());
        stars.findViewById(R.id.rb_high).performClick();
        stars.findViewById(R.id.tv_sure).performClick();
        idle(1000);
        assertEquals(3, Json.num(store.get("editorNews", "id", "5101"), "starNum", 0));
        Screens.idleFor(1000);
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

    /** A pending TTK article is rejected with a preset reason; 更多 un-recommends an online one. */
    @Test
    public void rejectTtkArticle() {
        TtkArticleManagerActivity list = Robolectric.buildActivity(TtkArticleManagerActivity.class).setup().get();
        idle(1500);
        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("提车三个月，说说真实油耗"));

        Intent i = new Intent().putExtra("data", new DraftResult("5201", Screens.server().url() + "h5/editor?id=5201", 3));
        TtkArticlePreviewActivity preview = Robolectric.buildActivity(TtkArticlePreviewActivity.class, i).setup().get();
        bar(preview).getTvSubRight().performClick();
        Dialog dialog = Screens.latestDialog();
        assertNotNull(dialog);
        GridView grid = dialog.findViewById(R.id.gridView);
        idle(300);
        Screens.show(1, preview);
        assertTrue(Screens.rowsSeen(grid));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        dialog.findViewById(R.id.tv_sure).performClick();
        idle(1000);
        JsonObject article = store.get("editorNews", "id", "5201");
        assertEquals(4, Json.num(article, "status", 0));
        assertEquals("标题夸大,", Json.str(article, "reason"));

        // an online, recommended article: 更多 → 推荐 takes its recommendation back
        DraftResult d = new DraftResult("5202", Screens.server().url() + "h5/editor?id=5202", 1);
        d.setIsRecommend(1);
        TtkArticlePreviewActivity online = Robolectric.buildActivity(TtkArticlePreviewActivity.class, new Intent().putExtra("data", d)).setup().get();
        recommend(online);
        assertEquals(0, Json.num(store.get("editorNews", "id", "5202"), "isRecommend", 1));
    }

    /** The whitelist card opens the list of its accounts; a TTK author is added for articles. */
    @Test
    public void addToWhitelist() {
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

    /** Title and body (with a picture: a body without one needs a picked cover), next, source, submit → pending review. */
    @Test
    public void writeAndSubmitArticle() {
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

    /** The settings step (3) of the stored draft 5103, opened as step 1 hands its article on. */
    private EditorStep3Activity draftSettings() {
        ArticleDetailEntity detail = new Gson().fromJson(Json.out(store.get("editorNews", "id", "5103"), Screens.server().url()), ArticleDetailEntity.class);
        Robolectric.buildActivity(EditorStep1Activity.class, new Intent().putExtra("data", detail)).setup();
        return Robolectric.buildActivity(EditorStep3Activity.class).setup().get();
    }

    /** Saves draft 5103 as a draft filed under another author, 车评老李. */
    private void fileDraftUnderLaoLi() {
        EditorStep3Activity step3 = draftSettings();
        ((EditText) step3.findViewById(R.id.et_owner)).setText("车评老李");
        bar(step3).getTvThirdRight().performClick();
        idle(1000);
    }

    /** A draft filed under another author keeps that owner when it is opened again and saved with the owner untouched. */
    @Test
    public void ownerKeptWhenSavedAgain() {
        fileDraftUnderLaoLi();
        assertEquals("3001", Json.str(store.get("editorNews", "id", "5103"), "ownerId"));

        EditorStep3Activity again = draftSettings();
        assertEquals("车评老李", ((EditText) again.findViewById(R.id.et_owner)).getText().toString());
        bar(again).getTvThirdRight().performClick();
        idle(1000);
        assertEquals("3001", Json.str(store.get("editorNews", "id", "5103"), "ownerId"));
    }

    /** A draft filed under another author goes back to its author when the owner picker's self entry is picked. */
    @Test
    public void ownerSwitchedBackToSelf() {
        fileDraftUnderLaoLi();
        assertEquals("3001", Json.str(store.get("editorNews", "id", "5103"), "ownerId"));

        EditorStep3Activity again = draftSettings();
        again.findViewById(R.id.iv_owner).performClick();
        idle(1000);
        Screens.byText(again.getWindow().getDecorView(), "完成").performClick();
        assertEquals("发布者本人(编辑部老周)", ((EditText) again.findViewById(R.id.et_owner)).getText().toString());
        bar(again).getTvThirdRight().performClick();
        idle(1000);
        assertEquals("100003", Json.str(store.get("editorNews", "id", "5103"), "ownerId"));
    }

    /** An owner changed and saved as a draft, then set back to the owner the draft was opened with, is saved as that owner. */
    @Test
    public void ownerSetBackAfterDraftSave() {
        fileDraftUnderLaoLi();

        EditorStep3Activity again = draftSettings();
        EditText owner = again.findViewById(R.id.et_owner);
        owner.setText("新能源观察");
        bar(again).getTvThirdRight().performClick();
        idle(1000);
        assertEquals("3002", Json.str(store.get("editorNews", "id", "5103"), "ownerId"));
        owner.setText("车评老李");
        bar(again).getTvThirdRight().performClick();
        idle(1000);
        assertEquals("3001", Json.str(store.get("editorNews", "id", "5103"), "ownerId"));
    }

    /** A pending TTK video, opened from the list, is approved from its player page; 更多 un-recommends an online one. */
    @Test
    public void approveTtkVideo() {
        TtkVideoManagerActivity list = Robolectric.buildActivity(TtkVideoManagerActivity.class).setup().get();
        idle(1500);
        Screens.show(1, list);
        TtkVideoPreviewActivity preview = Robolectric.buildActivity(TtkVideoPreviewActivity.class, openRow(list, "一镜到底看新车内饰")).setup().get();
        Screens.show(2, preview);
        assertTrue(Screens.seen(preview.findViewById(R.id.video_player)));
        assertEquals("审核通过", bar(preview).getTvRight().getText().toString());
        bar(preview).getTvRight().performClick();
        idle(1000);
        assertEquals(1, Json.num(store.get("editorNews", "id", "5301"), "status", 0));

        // an online, recommended video: 更多 → 推荐 takes its recommendation back
        DraftResult d = new DraftResult("5302", Screens.server().url() + "media/video-5302.mp4", 1);
        d.setIsRecommend(1);
        TtkVideoPreviewActivity online = Robolectric.buildActivity(TtkVideoPreviewActivity.class,
                new Intent().putExtra("data", d).putExtra("type", 0)).setup().get();
        recommend(online);
        assertEquals(0, Json.num(store.get("editorNews", "id", "5302"), "isRecommend", 1));
    }

    /** 推荐 tapped again in the same 更多 menu gives back the recommendation it took. */
    @Test
    public void recommendAgainInOneMenu() {
        DraftResult d = new DraftResult("5302", Screens.server().url() + "media/video-5302.mp4", 1);
        d.setIsRecommend(1);
        TtkVideoPreviewActivity online = Robolectric.buildActivity(TtkVideoPreviewActivity.class,
                new Intent().putExtra("data", d).putExtra("type", 0)).setup().get();
        recommend(online);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_recommend).performClick();
        idle(1000);
        assertEquals(1, Json.num(store.get("editorNews", "id", "5302"), "isRecommend", 0));
    }

    /** An article whose stored cover shows in slot 1 gets the picture picked for that slot. */
    @Test
    public void replaceStoredCover() {
        JsonObject stored = store.get("editorNews", "id", "5104").deepCopy();
        stored.remove("id");
        stored.addProperty("title", "胎压与油耗");
        ArticleDetailEntity detail = new Gson().fromJson(Json.out(stored, Screens.server().url()), ArticleDetailEntity.class);
        EditorStep1Activity step1 = Robolectric.buildActivity(EditorStep1Activity.class, new Intent().putExtra("data", detail)).setup().get();
        bar(step1).getTvRight().performClick();
        idle(1000);
        EditorStep2Activity step2 = Robolectric.buildActivity(EditorStep2Activity.class, shadowOf(step1).getNextStartedActivity()).setup().get();
        step2.findViewById(R.id.iv_image1).performClick();
        PictureEntity picture = new Gson().fromJson(Json.out(store.all("pictures").get(0), Screens.server().url()), PictureEntity.class);
        shadowOf(step2).receiveResult(shadowOf(step2).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("selectPicList", new ArrayList<>(Collections.singletonList(picture))));
        bar(step2).getTvRight().performClick();
        idle(1500);
        assertEquals(picture.getUrl(), Json.str(store.find("editorNews", "title", "胎压与油耗"), "imageUrl"));
    }

    /** An author application, opened from the list, shows the applicant and is approved. */
    @Test
    public void approveTtkAuthor() {
        TtkUserManagerActivity list = Robolectric.buildActivity(TtkUserManagerActivity.class).setup().get();
        idle(1500);
        TtkUserPreviewActivity preview = Robolectric.buildActivity(TtkUserPreviewActivity.class, openRow(list, "小鹿看车")).setup().get();
        idle(1500);
        Screens.show(1, preview);
        assertTrue(Screens.seen(Screens.byText(preview.getWindow().getDecorView(), "小鹿看车")));
        bar(preview).getTvRight().performClick();
        idle(1000);
        JsonObject applicant = store.get("ttkApplicants", "userId", "20003");
        assertEquals(1, Json.num(applicant, "status", 0));
        assertEquals("编辑部老周", Json.str(applicant.getAsJsonArray("reason").get(0).getAsJsonObject(), "nickname"));
    }

    /** A push for a pending article opens its preview, where the checker rejects it. */
    @Test
    public void pushOpensReviewablePreview() {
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
