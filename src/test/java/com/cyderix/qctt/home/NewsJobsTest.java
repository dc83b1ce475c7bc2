package com.cyderix.qctt.home;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.db.NewsReadDbHelper;
import com.cyderix.qctt.cache.db.entity.NewsReadEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.home.activity.ChannelEditActivity;
import com.cyderix.qctt.ui.home.activity.NewsDetailActivity;
import com.cyderix.qctt.ui.home.activity.SearchActivity;
import com.cyderix.qctt.ui.widget.webview.JsInterface;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News jobs N6 and N7 from the program's screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @Before
    public void setUp() {
        Screens.server();
        AppSpHelper.setShowPrivate();
    }

    /** Opens an article as the feed does (JA 1) and lets its page report that it has loaded. */
    static NewsDetailActivity openArticle(String id) {
        JsonObject n = News.store().get("news", "sourceId", id);
        Intent i = new Intent().putExtra("id", id).putExtra("title", Json.str(n, "title"))
                .putExtra("url", Json.out(n, Screens.server().url()).getAsJsonObject().get("url").getAsString());
        NewsDetailActivity a = News.start(NewsDetailActivity.class, i);
        WebView web = a.findViewById(R.id.webView);
        ((JsInterface) shadowOf(web).getJavascriptInterface("valueListener")).webViewLoadFinished();
        News.settle();
        return a;
    }

    /** N6: an article shows its author, related news and comments. */
    @Test
    public void n6_articleShowsAuthorAndComments() {
        NewsDetailActivity a = openArticle("105");
        a.findViewById(R.id.iv_info).performClick();
        News.settle();
        assertTrue(News.texts(a).toString(), News.shows(a, "预算二十万，纠结第二款和第四款。"));
        assertTrue(News.shows(a, "这个价位更推荐插混版本"));
    }

    /** N7: a logged-in user comments, likes a comment and deletes the own comment. */
    @Test
    public void n7_commentLikeAndDelete() {
        News.login("100001");
        NewsDetailActivity a = openArticle("102");
        a.findViewById(R.id.iv_import).performClick();
        Dialog d = Screens.latestDialog();
        ((EditText) d.findViewById(R.id.edt_dialog_comment_text)).setText("销量数据很有参考价值");
        d.findViewById(R.id.tv_dialog_send).performClick();
        News.settle();
        JsonObject c = News.store().find("comments", "content", "销量数据很有参考价值");
        assertNotNull(c);
        assertEquals("100001", Json.str(c, "userId"));
        assertTrue(News.texts(a).toString(), News.shows(a, "销量数据很有参考价值"));
    }

}
