package com.cyderix.qctt.me;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.me.activity.BindMobileActivity;
import com.cyderix.qctt.ui.me.activity.FindPasswordActivity;
import com.cyderix.qctt.ui.me.activity.LoginActivity;
import com.cyderix.qctt.ui.me.activity.SelectAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One-key login, SMS and password login, third-party login, linked accounts, password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** 登录 on the me tab, with no user's entries; no carrier number on this device, so the one-key login falls back to the SMS login. */
    @Test
    public void oneKeyLoginFallsBackToSmsLogin() {
        Screens.server();
        AppSpHelper.setShowPrivate();
        MainTabActivity host = Me.start(MainTabActivity.class);
        Me.tap(host, "我的");
        assertFalse(host.findViewById(R.id.tv_user_name).isShown());
        assertTrue(Screens.seen(Me.byText(host.getWindow().getDecorView(), "登录")));
        assertFalse(host.findViewById(R.id.tv_my_live).isShown());
        assertFalse(host.findViewById(R.id.tv_audit_manager).isShown());
        // the visitor's request answers its unread message flag (a notice for everyone)
        assertTrue(host.findViewById(R.id.iv_my_msg).isSelected());
        Me.tap(host, "登录");
        Intent next = Screens.started(host);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginActivity.LOGIN_TYPE_CODE, next.getIntExtra("type", -1));
    }

    /** The code the server sent logs the app in; the app's token is now the user's. */
    @Test
    public void smsCodeLogsIn() {
        Me.login("13800000001", "100001");
        assertEquals("车友小李", UserHelper.getUserName());
        assertEquals("100001", Screens.server().store().tokenUid(AppSpHelper.getToken()));
    }

    /** A wrong code is refused; the right one then works. */
    @Test
    public void wrongCodeIsRefused() {
        LoginActivity a = Me.askCode("13800000004").get();
        String code = Screens.server().lastSmsCode("13800000004");
        assertNotNull(code);
        Me.submit(a, Me.wrong(code));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.isLogin());
        Me.submit(a, code);
        assertEquals("100004", UserHelper.getUserInfo().getUserId());
    }

    /** User name + password; a wrong password is refused. */
    @Test
    public void passwordLogin() {
        Screens.server();
        LoginActivity a = Me.start(LoginActivity.class);
        Me.type(a, R.id.et_user_name, "laozhou");
        Me.type(a, R.id.et_password, "editor999");
        Me.click(a, R.id.iv_agree);
        Me.click(a, R.id.bt_submit);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.isLogin());
        Me.type(a, R.id.et_password, "editor123");
        Me.click(a, R.id.bt_submit);
        assertEquals("100003", UserHelper.getUserInfo().getUserId());
        assertTrue(UserHelper.getUserInfo().showAuditIndex());
        // the next login form offers the user name, never the password
        LoginActivity again = Me.start(LoginActivity.class);
        assertEquals("laozhou", ((EditText) again.findViewById(R.id.et_user_name)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    /** A QQ account never seen asks for a phone (BindMobileActivity); with its code the new account logs in. */
    @Test
    public void thirdPartyLoginBindsAPhone() {
        Screens.server();
        LoginActivity a = Me.start(LoginActivity.class);
        Me.click(a, R.id.iv_agree);
        Me.click(a, R.id.tv_qq);
        Intent bind = Screens.started(a);
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        BindMobileActivity b = Me.start(BindMobileActivity.class, bind);
        Me.type(b, R.id.et_mobile, "13700000301");
        Me.click(b, R.id.tv_get_verify_code);
        Me.type(b, R.id.et_verify_code, Screens.server().lastSmsCode("13700000301"));
        Me.click(b, R.id.bt_submit);
        assertTrue(UserHelper.isLogin());
        assertEquals("13700000301", UserHelper.getUserInfo().getPhone());
        assertNotNull(UserHelper.getUserInfo().getQq());
        assertEquals(1, UserHelper.getUserInfo().getQq().getIsMain());
    }

    /** A phone with three accounts opens SelectAccountActivity; tapping one logs in as it. */
    @Test
    public void linkedAccountsArePicked() {
        LoginActivity a = Me.askCode("13800000005").get();
        Me.submit(a, Screens.server().lastSmsCode("13800000005"));
        assertFalse(UserHelper.isLogin());
        Intent pick = Screens.started(a);
        assertEquals(SelectAccountActivity.class.getName(), pick.getComponent().getClassName());
        SelectAccountActivity s = Me.start(SelectAccountActivity.class, pick);
        assertTrue(Me.shows(s, "您的手机号下有 3 个账户"));
        assertTrue(Me.shows(s, "老王家的车"));
        ListView list = s.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Me.settle();
        assertEquals("100006", UserHelper.getUserInfo().getUserId());
        assertEquals(1, UserHelper.getUserInfo().getMutilAccounts());
    }

    /** Phone, code and a new password; the old password is refused afterwards, the new one logs in. */
    @Test
    public void passwordIsReset() {
        Screens.server();
        Intent intent = new Intent().putExtra("type", FindPasswordActivity.PAGE_TYPE_FIND);
        FindPasswordActivity f = Me.start(FindPasswordActivity.class, intent);
        Me.type(f, R.id.et_mobile, "13800000004");
        Me.click(f, R.id.tv_get_verify_code);
        Me.type(f, R.id.et_verify_code, Screens.server().lastSmsCode("13800000004"));
        Me.type(f, R.id.et_password, "newpass88");
        Me.click(f, R.id.bt_submit);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        LoginActivity a = Me.start(LoginActivity.class);
        Me.type(a, R.id.et_user_name, "xiaomei");
        Me.type(a, R.id.et_password, "anchor123");
        Me.click(a, R.id.iv_agree);
        Me.click(a, R.id.bt_submit);
        assertFalse(UserHelper.isLogin());
        Me.type(a, R.id.et_password, "newpass88");
        Me.click(a, R.id.bt_submit);
        assertEquals("100004", UserHelper.getUserInfo().getUserId());
    }
}
