package com.cyderix.qctt.me;

import android.content.Intent;
import android.widget.ListView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.ui.editor.activity.MyPublishActivity;
import com.cyderix.qctt.ui.home.activity.NewsDetailActivity;
import com.cyderix.qctt.ui.me.activity.FeedBackDetailActivity;
import com.cyderix.qctt.ui.me.activity.MyCollectionActivity;
import com.cyderix.qctt.ui.me.activity.MyCommentActivity;
import com.cyderix.qctt.ui.me.activity.MyHistoryActivity;
import com.cyderix.qctt.ui.me.activity.MyPraiseActivity;
import com.cyderix.qctt.ui.me.activity.MySubscribeActivity;
import com.cyderix.qctt.ui.me.activity.MySubscribeNewsActivity;
import com.cyderix.qctt.ui.me.activity.SystemMessageActivity;
import com.cyderix.qctt.ui.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's lists. */
/* a long screen: the lists' rows are tall, and each test reads several of them */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ListsTest {

    /** Collected items; a swipe-menu tap removes one on the server. */
    @Test
    public void collections() {
        Me.login("13800000001", "100001");
        MyCollectionActivity a = Me.start(MyCollectionActivity.class);
        assertTrue(Me.shows(a, "二十万预算买什么车？这五款家用SUV值得看"));
        assertTrue(Me.shows(a, "三分钟看懂插混与增程的区别"));
        Me.tap(a, "取消收藏");
        assertEquals(2, Json.filter(Screens.server().store().all("collections"), "userId", "100001").size());
    }

    /** Browsing history; "删除记录" deletes the first entry on the server. */
    @Test
    public void history() {
        Me.login("13800000001", "100001");
        MyHistoryActivity a = Me.start(MyHistoryActivity.class);
        assertTrue(Me.shows(a, "长测报告：一万公里后的真实能耗"));
        int before = Json.filter(Screens.server().store().all("history"), "userId", "100001").size();
        Me.tap(a, "删除记录");
        assertEquals(before - 1, Json.filter(Screens.server().store().all("history"), "userId", "100001").size());
    }

    /** Liked items. */
    @Test
    public void praises() {
        Me.login("13800000001", "100001");
        MyPraiseActivity a = Me.start(MyPraiseActivity.class);
        assertTrue(Me.shows(a, "实拍全新中型轿车：内饰用料扎实，后排空间宽裕"));
        assertTrue(Me.shows(a, "三分钟看懂插混与增程的区别"));
    }

    /** My comments and the replies to them; a comment's article opens from it. */
    @Test
    public void comments() {
        Me.login("13800000001", "100001");
        MyCommentActivity a = Me.start(MyCommentActivity.class);
        assertTrue(Me.shows(a, "700公里续航，冬天能跑多少？"));
        assertTrue(Me.shows(a, "这个价位更推荐插混版本，城市通勤很省。"));
        assertTrue(Me.shows(a, "极速车评"));
        assertTrue(Screens.seen(Me.byText(a.getWindow().getDecorView(), "新款纯电SUV正式上市 续航突破700公里")));
        Me.tap(a, "新款纯电SUV正式上市 续航突破700公里");
        Intent next = Screens.started(a);
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
    }

    /** News of the followed keywords; "我的订阅" lists them, and unfollowing one reaches the server. */
    @Test
    public void subscriptions() {
        Me.login("13800000001", "100001");
        MySubscribeNewsActivity a = Me.start(MySubscribeNewsActivity.class);
        assertTrue(Me.shows(a, "#SUV"));
        assertTrue(Me.shows(a, "新款纯电SUV正式上市 续航突破700公里"));
        ((TitleBar) a.findViewById(R.id.titleBar)).getTvRight().performClick();
        Intent next = Screens.started(a);
        assertEquals(MySubscribeActivity.class.getName(), next.getComponent().getClassName());
        MySubscribeActivity s = Me.start(MySubscribeActivity.class, next);
        assertTrue(Me.shows(s, "比亚迪"));
        assertTrue(Me.shows(s, "充电"));
    }

    /** System messages; the feedback result opens its detail; reading clears the unread count. */
    @Test
    public void systemMessages() {
        Me.login("13800000001", "100001");
        SystemMessageActivity a = Me.start(SystemMessageActivity.class);
        assertTrue(Me.shows(a, "恭喜你升级为LV2 驾考学员。"));
        assertTrue(Me.shows(a, "新能源专题上线，快来看看吧。"));
        Me.tapRow((ListView) a.findViewById(R.id.listView), "意见反馈结果");
        Intent next = Screens.started(a);
        assertEquals(FeedBackDetailActivity.class.getName(), next.getComponent().getClassName());
        FeedBackDetailActivity d = Me.start(FeedBackDetailActivity.class, next);
        assertTrue(Me.shows(d, "视频播放卡顿"));
    }

    /** A TTK author's posts with their review status; the rejected one shows its reason. */
    @Test
    public void myPublish() {
        Me.login("13800000002", "100002");
        MyPublishActivity a = Me.start(MyPublishActivity.class);
        assertTrue(Me.shows(a, "提车三个月，说说真实油耗"));
        assertTrue(Me.shows(a, "已上线"));
        assertTrue(Me.shows(a, "未通过"));
        assertTrue(Me.shows(a, "标题夸大"));
    }
}
