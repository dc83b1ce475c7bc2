package com.cyderix.qctt.me;

import android.content.Intent;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.me.activity.FeedBackActivity;
import com.cyderix.qctt.ui.me.activity.LoginActivity;
import com.cyderix.qctt.ui.me.activity.SettingsActivity;
import com.cyderix.qctt.ui.me.activity.UserBannedActivity;
import com.cyderix.qctt.ui.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the login jobs rest on: phone and code checks, bans, and the session kept and ended. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** A malformed phone is refused by the app; no code is sent. */
    @Test
    public void malformedPhoneGetsNoCode() {
        Me.askCode("1380000");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.server().lastSmsCode("1380000"));
    }

    /** A code logs in once: after logging out the same code is refused. */
    @Test
    public void codeIsUsedUp() {
        LoginActivity a = Me.askCode("13800000003").get();
        String code = Screens.server().lastSmsCode("13800000003");
        Me.submit(a, code);
        assertTrue(UserHelper.isLogin());
        UserHelper.clearUserInfo();
        LoginActivity again = Me.start(LoginActivity.class, new Intent().putExtra("type", LoginActivity.LOGIN_TYPE_CODE));
        Me.type(again, R.id.et_user_name, "13800000003");
        Me.submit(again, code);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.isLogin());
    }

    /** A banned account's right password shows the ban, and no one is logged in. */
    @Test
    public void bannedAccountIsTold() {
        Screens.server();
        LoginActivity a = Me.start(LoginActivity.class);
        Me.type(a, R.id.et_user_name, "weigui");
        Me.type(a, R.id.et_password, "banned123");
        Me.click(a, R.id.iv_agree);
        Me.click(a, R.id.bt_submit);
        assertFalse(UserHelper.isLogin());
        Intent banned = Screens.started(a);
        assertEquals(UserBannedActivity.class.getName(), banned.getComponent().getClassName());
        assertTrue(banned.getStringExtra("content").contains("已被封禁"));
    }

    /** Logged in, the app's calls are the user's; after logging out they are a visitor's. */
    @Test
    public void sessionEndsAtLogout() {
        Me.login("13800000002", "100002");
        sendFeedback("登录时提交的意见");
        assertEquals("100002", Json.str(Screens.server().store().find("feedbacks", "content", "登录时提交的意见"), "userId"));
        SettingsActivity s = Me.start(SettingsActivity.class);
        Me.click(s, R.id.tv_unlogin);
        Me.confirm();
        sendFeedback("退出后提交的意见");
        assertNotEquals("100002", Json.str(Screens.server().store().find("feedbacks", "content", "退出后提交的意见"), "userId"));
    }

    /** Saving the logged-in user again (each user info answer does) never lets a request thread see a visitor. */
    @Test
    public void savingTheUserAgainKeepsItLoggedIn() throws Exception {
        Me.login("13800000003", "100003");
        AtomicInteger visitor = new AtomicInteger();
        AtomicBoolean saving = new AtomicBoolean(true);
        Thread requests = new Thread(() -> {
            while (saving.get()) {
                if (!"100003".equals(UserHelper.getUserId())) visitor.incrementAndGet();
            }
        });
        requests.start();
        for (int i = 0; i < 300; i++) UserHelper.saveUserInfo(UserHelper.getUserInfo());
        saving.set(false);
        requests.join();
        assertEquals(0, visitor.get());
    }

    private static void sendFeedback(String text) {
        FeedBackActivity f = Me.start(FeedBackActivity.class);
        Me.type(f, R.id.et_content, text);
        ((TitleBar) f.findViewById(R.id.titleBar)).getTvRight().performClick();
        Me.settle();
    }
}
