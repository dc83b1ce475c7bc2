package com.cyderix.qctt.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.db.NewsReadDbHelper;
import com.cyderix.qctt.cache.db.entity.NewsReadEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.home.activity.ChannelEditActivity;
import com.cyderix.qctt.ui.home.activity.NewsDetailActivity;
import com.cyderix.qctt.ui.home.activity.SearchActivity;
import com.cyderix.qctt.ui.widget.webview.JsInterface;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed, local news, articles, comments, likes, collects, follows, search and channels, from the program's screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @Before
    public void setUp() {
        Screens.server();
        AppSpHelper.setShowPrivate();
        News.allowLocation();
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

    /** The news tab shows the home column's feed; a tap opens the article and marks it read. */
    @Test
    public void feedOpensArticleAndMarksRead() {
        MainTabActivity main = News.start(MainTabActivity.class, new Intent());
        News.settle();
        assertTrue(News.texts(main).toString(), News.shows(main, "新款纯电SUV正式上市"));
        assertTrue(News.shows(main, "头条"));
        News.tap(main, "新款纯电SUV正式上市");
        Intent next = Screens.started(main);
        assertNotNull(next);
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
        boolean read = false;
        for (NewsReadEntity e : NewsReadDbHelper.getNewsReadList()) {
            read |= "101".equals(e.getNewsId());
        }
        assertTrue(read);
    }

    /** An article shows its author, related news and comments. */
    @Test
    public void articleShowsAuthorAndComments() {
        NewsDetailActivity a = openArticle("105");
        // the related news span the page, so their titles read along a line, not a character a line
        View related = a.findViewById(R.id.recommendSlideView);
        assertTrue(Screens.seen(related.findViewById(R.id.tv_recommend_title)));
        assertEquals(a.findViewById(R.id.listView).getWidth(), related.getWidth());
        a.findViewById(R.id.iv_info).performClick();
        News.settle();
        assertTrue(News.texts(a).toString(), News.shows(a, "预算二十万，纠结第二款和第四款。"));
        assertTrue(News.shows(a, "这个价位更推荐插混版本"));
    }

    /** A logged-in user comments, then replies to the comment. */
    @Test
    public void commentAndReply() {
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
        // a reply to it, from its row
        ((View) Screens.byText(a.getWindow().getDecorView(), "销量数据很有参考价值").getParent()).performClick();
        d = Screens.latestDialog();
        ((EditText) d.findViewById(R.id.edt_dialog_comment_text)).setText("同意，自主品牌进步很快");
        d.findViewById(R.id.tv_dialog_send).performClick();
        News.settle();
        assertEquals(Json.str(c, "commentId"), Json.str(News.store().find("comments", "content", "同意，自主品牌进步很快"), "replyTo"));
    }

    /** A comment that comes with no like count is liked; its count then reads 1. */
    @Test
    public void likeCommentWithoutCount() {
        News.login("100001");
        JsonObject c = News.store().get("comments", "commentId", "7002").deepCopy();
        c.addProperty("commentId", "7091");
        c.addProperty("newsId", "110");
        c.remove("praiseCount");
        News.store().add("comments", c);
        NewsDetailActivity a = openArticle("110");
        a.findViewById(R.id.iv_info).performClick();
        News.settle();
        row(a, "700公里续航").findViewById(R.id.layout_zan).performClick();
        News.settle();
        assertTrue(holds("commentPraises", "100001", "commentId", "7091"));
        assertEquals("1", ((TextView) row(a, "700公里续航").findViewById(R.id.tv_zan_num)).getText().toString());
    }

    /** The list row that shows text. */
    static View row(NewsDetailActivity a, String text) {
        View v = Screens.byText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A keyword from the search screen shows news, cars and authors that match it. */
    @Test
    public void searchShowsResults() {
        SearchActivity a = News.start(SearchActivity.class, new Intent().putExtra("data", "纯电"));
        assertTrue(News.texts(a).toString(), News.shows(a, "新款纯电SUV正式上市"));
    }

    /** A keyword typed with a bracket, as in a model name, finds and marks the news holding it. */
    @Test
    public void searchKeywordWithBracket() {
        JsonObject n = News.store().get("news", "sourceId", "101").deepCopy();
        String id = News.store().newId();
        n.addProperty("sourceId", id);
        n.addProperty("title", "纯电SUV(四驱版)试驾体验");
        News.store().add("news", n);
        try {
            SearchActivity a = News.start(SearchActivity.class, new Intent().putExtra("data", "SUV(四驱"));
            assertTrue(News.texts(a).toString(), News.shows(a, "纯电SUV(四驱版)试驾体验"));
        } finally {
            News.store().remove("news", "sourceId", id);
        }
    }

    /** A channel added in the editor is saved for the user and comes back as a new tab. */
    @Test
    public void addChannel() {
        MainTabActivity main = News.start(MainTabActivity.class, new Intent());
        News.tap(main, "新车");
        main.findViewById(R.id.iv_channel_menu).performClick();
        Intent open = Screens.started(main);
        assertEquals(ChannelEditActivity.class.getName(), open.getComponent().getClassName());
        ChannelEditActivity edit = News.start(ChannelEditActivity.class, open);
        assertTrue(News.texts(edit).toString(), News.shows(edit, "评测"));
        News.tap(edit, "评测");
        News.settle();
        JsonObject saved = News.store().all("userColumns").get(0);
        assertTrue(saved.toString(), Json.has(saved, "termIds", "31"));
    }

    /** Whether the server holds a row of table for the user with key = value (a like, collection or follow). */
    static boolean holds(String table, String uid, String key, String value) {
        for (JsonObject o : Json.filter(News.store().all(table), "userId", uid)) {
            if (Json.has(o, key, value)) {
                return true;
            }
        }
        return false;
    }

    /** The local column lists the news of the located province, then of the province the user picks. */
    @Test
    public void localNewsForMyCity() {
        News.start(MainTabActivity.class, new Intent());
        ChannelEditActivity edit = News.start(ChannelEditActivity.class, new Intent());
        News.tap(edit, "北京");
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
        MainTabActivity main = c.get();
        News.settle();
        News.tap(main, "北京");
        assertTrue(News.texts(main).toString(), News.shows(main, "新能源小客车指标今年再增两万个"));
        assertFalse(News.shows(main, "上海车展落幕"));
        c.pause();
        News.start(SelectCityActivity.class, new Intent().putExtra("city", "北京")).setSelCity("310000", "上海");
        c.resume();
        News.settle();
        News.settle();
        assertTrue(News.texts(main).toString(), News.shows(main, "上海车展落幕"));
        assertFalse(News.shows(main, "新能源小客车指标今年再增两万个"));
    }

    /** From an article's bars a logged-in reader likes it, collects it and follows its author. */
    @Test
    public void likeCollectAndFollow() {
        News.login("100001");
        NewsDetailActivity a = openArticle("106");
        a.findViewById(R.id.layout_praise).performClick();
        News.settle();
        a.findViewById(R.id.layout_collect).performClick();
        News.settle();
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_title_attention).performClick();
        News.settle();
        assertTrue(holds("praises", "100001", "newsId", "106"));
        assertTrue(holds("collections", "100001", "newsId", "106"));
        assertTrue(holds("follows", "100001", "authorId", "5003"));
        a.findViewById(R.id.layout_praise).performClick();
        News.settle();
        assertFalse(holds("praises", "100001", "newsId", "106"));
    }
}
