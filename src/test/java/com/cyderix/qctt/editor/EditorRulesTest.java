/*
 * Robolectric tests for the article rules the editor screens keep while logged in as editor
 * 100003. The status filter is chosen by writing the selection to `EditorCacheHelper` before the
 * manager screen is built, because the screen reads it when it loads. Drafts go through the test
 * server's store and come back through the preview screen's edit intent. Each action is followed
 * by `idle`, so toasts and stored records are checked only after the app's calls have returned.
 */
package com.cyderix.qctt.editor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.object.EditorCacheHelper;
import com.cyderix.qctt.ui.editor.activity.EditorStep1Activity;
import com.cyderix.qctt.ui.editor.activity.OriginalArticleManagerActivity;
import com.cyderix.qctt.ui.editor.activity.OriginalArticlePreviewActivity;
import com.cyderix.qctt.ui.editor.entity.ArticleStatus;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import server.Json;
import server.Store;

import static com.cyderix.qctt.editor.EditorJobsTest.bar;
import static com.cyderix.qctt.editor.EditorJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the editor jobs rest on: status filters, drafts saved and restored, taken titles. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    /** Lets the app's calls come back, then lays the screen out (lists make their rows then). */
    static void idle(long millis) {
        Screens.idle(millis);
        Screens.idleFor(50);
    }

    /**
     * Marks only the statuses whose name equals `statusName` as selected and clears the rest; a
     * name that matches none leaves nothing selected.
     */
    private static Activity openWith(String statusName) {
        List<ArticleStatus> statuses = EditorCacheHelper.getArticleStatuses();
        for (ArticleStatus s : statuses) {
            s.setSelect(s.getName().equals(statusName));
        }
        // Saving must come before building the activity, or the list would load with the old
        // filter.
        EditorCacheHelper.saveArticleStatuses(statuses);
        Activity a = Robolectric.buildActivity(OriginalArticleManagerActivity.class).setup().get();
        idle(1500);
        return a;
    }

    private static List<String> listWith(String statusName) {
        // Collects the texts of every view on the opened screen, so titles are found however the
        // list lays them out.
        return Screens.texts(openWith(statusName).getWindow().getDecorView());
    }

    /** 待上线 is an approved article whose time is ahead; 未通过 the rejected ones. */
    @Test
    public void statusFilterPicksTheList() {
        login("100003");
        List<String> waiting = listWith("待上线");
        assertTrue(waiting.toString(), waiting.contains("下半年车市展望（定时发布）"));
        assertFalse(waiting.contains("轮胎气压到底打多少合适"));
        List<String> rejected = listWith("未通过");
        assertTrue(rejected.toString(), rejected.contains("轮胎气压到底打多少合适"));
        assertFalse(rejected.contains("下半年车市展望（定时发布）"));
    }

    /** 清空 in the status popup, closed without 确定, leaves the filter that the label shows for the next load. */
    @Test
    public void clearedStatusesWaitForSure() {
        login("100003");
        Activity list = openWith("未通过");
        // Extra main-looper time so the status label and list are settled before the popup opens.
        Screens.idleFor(1000);
        list.findViewById(R.id.tv_status).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_clear).performClick();
        // Closing with `view_back` skips 确定, so the cleared selection should not reach the next
        // load.
        popup.findViewById(R.id.view_back).performClick();
        list.findViewById(R.id.tv_article_type).performClick();
        // "Show all" in the article-type popup triggers a fresh load, which must still use the 未通过
        // filter.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_show_all).performClick();
        idle(1500);
        List<String> shown = Screens.texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("轮胎气压到底打多少合适"));
        assertFalse(shown.toString(), shown.contains("下半年车市展望（定时发布）"));
    }

    /** A new article saved as a draft comes back whole when it is edited again. */
    @Test
    public void draftIsSavedAndRestored() {
        Store store = login("100003");
        EditorStep1Activity step1 = Robolectric.buildActivity(EditorStep1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.et_title)).setText("雨天行车注意事项");
        ((RichEditor) step1.findViewById(R.id.editor)).setHtml("<p>打开近光灯，拉开车距。</p>");
        // The third right button saves a draft rather than moving to the next step.
        bar(step1).getTvThirdRight().performClick();
        idle(1000);
        assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());
        JsonObject draft = store.find("editorNews", "title", "雨天行车注意事项");
        assertNotNull(draft);
        // The stored status must be 2, the same value passed to the preview below; `Json.num`
        // gives 0 if the field is missing.
        assertEquals(2, Json.num(draft, "status", 0));

        // The preview is opened with the id and address the server stored for the draft.
        Intent i = new Intent().putExtra("data", new DraftResult(Json.str(draft, "id"), Json.str(draft, "url"), 2));
        OriginalArticlePreviewActivity preview = Robolectric.buildActivity(OriginalArticlePreviewActivity.class, i).setup().get();
        idle(1000);
        assertEquals("编辑", bar(preview).getTvRight().getText().toString());
        bar(preview).getTvRight().performClick();
        idle(1000);
        // The intent the preview starts for editing is used as is, so the restored title and body
        // come only from it.
        Intent edit = shadowOf(preview).getNextStartedActivity();
        EditorStep1Activity again = Robolectric.buildActivity(EditorStep1Activity.class, edit).setup().get();
        assertEquals("雨天行车注意事项", ((EditText) again.findViewById(R.id.et_title)).getText().toString());
        assertTrue(((RichEditor) again.findViewById(R.id.editor)).getHtml().contains("打开近光灯"));
    }

    /** Typed over, a full title takes the new text: the width of the replaced text is free again. */
    @Test
    public void fullTitleIsTypedOver() {
        login("100003");
        EditorStep1Activity step1 = Robolectric.buildActivity(EditorStep1Activity.class).setup().get();
        EditText title = step1.findViewById(R.id.et_title);
        // The title is first filled with 30 characters, then the whole span is replaced by 8; the
        // replacement must be kept in full.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        title.getText().replace(0, title.length(), "雨天行车注意事项");
        assertEquals("雨天行车注意事项", title.getText().toString());
    }

    /** A title another article already has stops "next" with the server's message. */
    @Test
    public void takenTitleIsRefused() {
        login("100003");
        EditorStep1Activity step1 = Robolectric.buildActivity(EditorStep1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.et_title)).setText("轮胎气压到底打多少合适");
        ((RichEditor) step1.findViewById(R.id.editor)).setHtml("<p>正文</p>");
        bar(step1).getTvRight().performClick();
        idle(1000);
        assertEquals("标题已存在", ShadowToast.getTextOfLatestToast());
        // A refused title must not start the next step.
        assertNull(shadowOf(step1).getNextStartedActivity());
    }
}
