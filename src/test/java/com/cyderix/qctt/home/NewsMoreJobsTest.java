package com.cyderix.qctt.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.car.activity.BrandHomeActivity;
import com.cyderix.qctt.ui.home.activity.LabelDetailActivity;
import com.cyderix.qctt.ui.home.activity.MicroNewsDetailActivity;
import com.cyderix.qctt.ui.home.activity.PublishMicroNewsActivity;
import com.cyderix.qctt.ui.home.activity.PublishVideoNewActivity;
import com.cyderix.qctt.ui.home.activity.SearchActivity;
import com.cyderix.qctt.ui.home.activity.SpecialDetailActivity;
import com.cyderix.qctt.ui.home.activity.SpecialListActivity;
import com.cyderix.qctt.ui.home.activity.TtkAllListActivity;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.activity.TtkRankingListActivity;
import com.cyderix.qctt.ui.home.entity.VideoUploadEntity;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Micro posts, short videos, search tabs, authors, rankings, specials and labels, from the program's screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsMoreJobsTest {

    @Before
    public void setUp() {
        Screens.server();
        AppSpHelper.setShowPrivate();
    }

    private static void shows(Activity a, String text) {
        assertTrue(text + " not in " + News.texts(a), News.shows(a, text));
    }

    /** Taps the view showing text in the dialog on top. */
    private static void tapInDialog(String text) {
        Dialog d = Screens.latestDialog();
        assertNotNull("no dialog", d);
        View v = exact(d.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + Screens.texts(d.getWindow().getDecorView()), v);
        v.performClick();
        News.settle();
    }

    private static void rightClick(Activity a) {
        ((TitleBar) a.findViewById(R.id.titleBar)).getTvRight().performClick();
        News.settle();
    }

    /** The author reads the own micro post, comments on it and deletes it; it is gone on the server. */
    @Test
    public void readAndDeleteOwnMicroPost() {
        News.login("100002");
        // a copy of the author's post, so that the post the other tests read stays
        JsonObject own = News.store().find("publishes", "id", "3101").deepCopy();
        own.addProperty("id", "3191");
        News.store().add("publishes", own);
        MicroNewsDetailActivity a = News.start(MicroNewsDetailActivity.class, new Intent().putExtra("id", "3191"));
        shows(a, "今天试驾了新车，底盘很扎实，高速很稳");
        a.findViewById(R.id.iv_import).performClick();
        Dialog d = Screens.latestDialog();
        ((EditText) d.findViewById(R.id.edt_dialog_comment_text)).setText("补充一下：胎噪也不大");
        d.findViewById(R.id.tv_dialog_send).performClick();
        News.settle();
        assertEquals("3191", Json.str(News.store().find("comments", "content", "补充一下：胎噪也不大"), "newsId"));
        shows(a, "删除");
        rightClick(a);
        tapInDialog("删除");
        assertNull(News.store().find("publishes", "id", "3191"));
        assertTrue(a.isFinishing());
    }

    /** Another reader gets no delete action; a post under review is not shown to others. */
    @Test
    public void othersCannotDeleteAndHiddenPostIsGone() {
        News.login("100001");
        MicroNewsDetailActivity a = News.start(MicroNewsDetailActivity.class, new Intent().putExtra("id", "3101"));
        shows(a, "极速车评");
        assertFalse(News.shows(a, "删除"));
        MicroNewsDetailActivity b = News.start(MicroNewsDetailActivity.class, new Intent().putExtra("id", "3102"));
        shows(b, "内容已经被删除了~");
    }

    /** A TTK author publishes a micro post with two pictures; it waits for review. */
    @Test
    public void publishMicroPostWithPictures() throws Exception {
        News.login("100002");
        PublishMicroNewsActivity a = News.start(PublishMicroNewsActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_title)).setText("新车提车一周，说说真实的用车感受");
        GridView grid = a.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        List<File> picked = Screens.pick(a, "jpg", "jpg");
        rightClick(a);
        Screens.idle(2000);
        JsonObject p = News.store().find("publishes", "title", "新车提车一周，说说真实的用车感受");
        assertNotNull(p);
        assertEquals("100002", Json.str(p, "ownerId"));
        assertEquals(3, Json.num(p, "status", 0));
        List<String> pics = Json.strings(p.get("picUrlList"));
        assertTrue(pics.size() == 2 && Screens.serves(pics.get(0), picked.get(0)) && Screens.serves(pics.get(1), picked.get(1)));
        assertTrue(a.isFinishing());
    }

    /** Fewer than 10 characters are refused before any call. */
    @Test
    public void shortTextIsRefused() {
        News.login("100002");
        int before = News.store().all("publishes").size();
        PublishMicroNewsActivity a = News.start(PublishMicroNewsActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_title)).setText("太短了");
        rightClick(a);
        assertEquals(before, News.store().all("publishes").size());
        assertFalse(a.isFinishing());
    }

    /** Starts the video publish screen and hands it a picked 30-second video. */
    private static PublishVideoNewActivity pickVideo() throws Exception {
        File video = Screens.files("mp4").get(0);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 5000L * 1000,
                android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888));
        PublishVideoNewActivity a = News.start(PublishVideoNewActivity.class, new Intent());
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        LocalMedia m = new LocalMedia();
        m.setPath(video.getPath());
        m.setDuration(30000);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(m);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        News.settle();
        return a;
    }

    /**
     * Title and intro pass the server's check; the video goes back to the main tabs, whose
     * upload panel sends cover and video up to 100% and submits the post.
     */
    @Test
    public void shortVideoUploadedAndSubmitted() throws Exception {
        News.login("100002");
        MainTabActivity main = News.start(MainTabActivity.class, new Intent());
        main.findViewById(R.id.iv_publish).performClick();
        Intent publish = shadowOf(main).getNextStartedActivityForResult().intent;
        PublishVideoNewActivity a = pickVideo();
        ((EditText) a.findViewById(R.id.et_title)).setText("冬季续航实测");
        ((EditText) a.findViewById(R.id.et_intro)).setText("零下十度跑高速，掉电多少？");
        rightClick(a);
        assertTrue(a.isFinishing());
        // the publish screen hands the video screen's result on to the main tabs
        shadowOf(main).receiveResult(publish, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        tapInDialog("确定发布");
        Screens.idle(2000);
        assertTrue(((TextView) main.findViewById(R.id.tv_progress)).getText().toString().startsWith("100%"));
        assertEquals(100, ((android.widget.ProgressBar) main.findViewById(R.id.uploadProgressBar)).getProgress());
        JsonObject v = News.store().find("editorNews", "title", "冬季续航实测");
        assertEquals("00:30", Json.str(v.getAsJsonObject("videoInfo"), "lasting"));
        String video = ((VideoUploadEntity) shadowOf(a).getResultIntent().getSerializableExtra("data")).getVideoPath();
        assertTrue(Screens.serves(Json.str(v.getAsJsonObject("videoInfo"), "videoUrl"), new File(video)));
    }

    /** A title with a blocked word is refused by the server and the screen stays. */
    @Test
    public void blockedTitleStays() throws Exception {
        News.login("100002");
        PublishVideoNewActivity a = pickVideo();
        String word = Json.strings(News.store().value("shieldWords")).get(0);
        ((EditText) a.findViewById(R.id.et_title)).setText("实测" + word);
        ((EditText) a.findViewById(R.id.et_intro)).setText("简介");
        rightClick(a);
        assertFalse(a.isFinishing());
    }

    /** A keyword gives four result tabs: all, news, cars, authors. */
    @Test
    public void searchFourTabs() {
        SearchActivity a = News.start(SearchActivity.class, new Intent().putExtra("data", "新能源"));
        ViewPager pager = find(a.getWindow().getDecorView(), ViewPager.class);
        assertEquals(4, pager.getAdapter().getCount());
        shows(a, "作者");
        shows(a, "新能源观察");
        shows(a, "北京：新能源小客车指标今年再增两万个");
    }

    /** Pick an author type and follow an author of it. */
    @Test
    public void authorsByTypeAndFollow() {
        News.login("100001");
        TtkAllListActivity a = News.start(TtkAllListActivity.class, new Intent());
        ListView types = a.findViewById(R.id.leftListView);
        types.performItemClick(types.getChildAt(2), 2, 2);
        News.settle();
        assertTrue(Screens.rowsSeen(types));
        assertTrue(Screens.seen(Screens.byText(a.getWindow().getDecorView(), "新能源观察")));
        assertFalse(News.shows(a, "车评老李"));
        View row = Screens.byText(a.getWindow().getDecorView(), "新能源观察");
        while (row.findViewById(R.id.tv_follow) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_follow).performClick();
        News.settle();
        assertNotNull(followOf("100001", "5002"));
    }

    private static JsonObject followOf(String uid, String authorId) {
        for (JsonObject f : Json.filter(News.store().all("follows"), "userId", uid)) {
            if (Json.has(f, "authorId", authorId)) {
                return f;
            }
        }
        return null;
    }

    /** The monthly TTK ranking lists authors by score, newest month first. */
    @Test
    public void monthlyRanking() {
        TtkRankingListActivity a = News.start(TtkRankingListActivity.class, new Intent());
        // the month picker and the month's first author
        assertTrue(Screens.seen(Screens.byText(a.getWindow().getDecorView(), "2024-05")));
        assertTrue(Screens.seen(Screens.byText(a.getWindow().getDecorView(), "新能源观察")));
        assertEquals(View.VISIBLE, ((TitleBar) a.findViewById(R.id.titleBar)).getTvRight().getVisibility());
    }

    /** An author's page shows the profile and posts; following raises the fans count. */
    @Test
    public void authorHomePageAndFollow() {
        News.login("100001");
        TtkHomePageActivity a = News.start(TtkHomePageActivity.class, new Intent().putExtra("authorId", "5001"));
        assertTrue(Screens.seen(Screens.byText(a.getWindow().getDecorView(), "车评老李")));
        // the author's post under the tabs
        assertTrue(Screens.seen(Screens.byText(a.getWindow().getDecorView(), "实拍全新中型轿车")));
        assertTrue(Screens.seen(a.findViewById(R.id.tv_ttk_attention)));
        a.findViewById(R.id.tv_ttk_attention).performClick();
        News.settle();
        assertNotNull(followOf("100001", "5001"));
        assertEquals("5211", Json.str(News.store().get("authors", "authorId", "5001"), "fansCount"));
    }

    /** The special list opens a special with its sections and news. */
    @Test
    public void specialListToDetail() {
        SpecialListActivity a = News.start(SpecialListActivity.class, new Intent());
        ListView list = find(a.getWindow().getDecorView(), ListView.class);
        View row = Screens.byText(a.getWindow().getDecorView(), "2024年度新车盘点");
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, pos);
        Intent i = Screens.started(a);
        assertEquals(SpecialDetailActivity.class.getName(), i.getComponent().getClassName());
        // the special's banner plays on by itself: its frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        SpecialDetailActivity d = News.start(SpecialDetailActivity.class, i);
        for (int k = 0; k < 10 && !News.shows(d, "新款纯电SUV正式上市"); k++) {
            News.settle();
        }
        shows(d, "新车速递");
        shows(d, "新款纯电SUV正式上市");
    }

    /** A category label opens its hub; subscribing is kept on the server. */
    @Test
    public void categoryLabelHubAndSubscribe() {
        News.login("100001");
        Activity host = News.start(SpecialListActivity.class, new Intent());
        DetailLabelEntity l = new Gson().fromJson("{\"id\":\"6004\",\"name\":\"用车技巧\",\"type\":3}", DetailLabelEntity.class);
        JumpAgent.jumpFromLabel(host, l, "test");
        Intent i = Screens.started(host);
        assertEquals(LabelDetailActivity.class.getName(), i.getComponent().getClassName());
        LabelDetailActivity a = News.start(LabelDetailActivity.class, i);
        // the list's header holds the subscribe icon
        View subscribe = org.robolectric.util.ReflectionHelpers.getField(a, "mIvSubscribe");
        assertTrue(Screens.seen(subscribe));
        subscribe.performClick();
        News.settle();
        assertTrue(UserRoutesView.subscribed("100001", "6004"));
    }

    /** A brand label opens the brand page, which shows the user's subscription to the brand. */
    @Test
    public void brandHubShowsSubscription() {
        News.login("100001");
        Activity host = News.start(SpecialListActivity.class, new Intent());
        DetailLabelEntity l = new Gson().fromJson("{\"id\":\"5001\",\"name\":\"比亚迪\",\"type\":1}", DetailLabelEntity.class);
        JumpAgent.jumpFromLabel(host, l, "test");
        Intent i = Screens.started(host);
        assertEquals(BrandHomeActivity.class.getName(), i.getComponent().getClassName());
        // the brand's banner plays on by itself: its frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        BrandHomeActivity a = News.start(BrandHomeActivity.class, i);
        assertTrue(UserRoutesView.subscribed("100001", "5001"));
        // the list's header holds the subscribe icon
        View subscribe = org.robolectric.util.ReflectionHelpers.getField(a, "mIvSubscribe");
        for (int k = 0; k < 10 && !Screens.seen(subscribe); k++) {
            News.settle();
        }
        assertTrue(Screens.seen(subscribe) && subscribe.isSelected());
    }

    /** The server's subscriptions table. */
    private static final class UserRoutesView {
        static boolean subscribed(String uid, String labelId) {
            for (JsonObject s : Json.filter(News.store().all("subscriptions"), "userId", uid)) {
                if (Json.has(s, "labelId", labelId)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static View exact(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = exact(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root) && root.isShown()) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
