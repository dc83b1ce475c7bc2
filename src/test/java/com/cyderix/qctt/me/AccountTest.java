/*
 * Robolectric tests for the account screens. Each test starts from Me.login or Me.loginNew and
 * drives one screen by view id. Most of them check both the toast the app shows and the server's
 * stored record, so a screen that reports success while the server is unchanged fails. They cover
 * nickname edits with and without review, phone change, unbinding and the protected main binding,
 * name appeal, closing an account, the kept unregister reason, log out and the push switch.
 */
package com.cyderix.qctt.me;

import android.content.Intent;
import android.widget.ListView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.me.activity.AccountCenterActivity;
import com.cyderix.qctt.ui.me.activity.ChangeMobileActivity;
import com.cyderix.qctt.ui.me.activity.ModifyInfoActivity;
import com.cyderix.qctt.ui.me.activity.NameAppealActivity;
import com.cyderix.qctt.ui.me.activity.PrivacySettingsActivity;
import com.cyderix.qctt.ui.me.activity.SettingsActivity;
import com.cyderix.qctt.ui.me.activity.UnRegisterStep2Activity;
import com.cyderix.qctt.ui.me.activity.UnRegisterSuccessActivity;
import com.cyderix.qctt.ui.me.activity.UnRegisterVerifyCodeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.widget.SwitchCompat;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Profile, phone, bindings, name appeal, unregister, log out, push switch. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** A new nickname is saved by the server and shown by the account centre. */
    @Test
    public void nicknameIsEdited() {
        String uid = Me.loginNew("13700000601");
        // count carries a limit. Integer.MAX_VALUE keeps it from ever blocking, while the TTK case
        // below passes the author's own getNicknameTimes value.
        Intent intent = new Intent().putExtra("type", 0).putExtra("count", Integer.MAX_VALUE);
        ModifyInfoActivity m = Me.start(ModifyInfoActivity.class, intent);
        Me.type(m, R.id.et_input, "周末车友");
        Me.click(m, R.id.bt_submit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // For an ordinary account the server's userName must already be the new one, unlike the
        // review case.
        assertEquals("周末车友", Json.str(Me.record(uid), "userName"));
        AccountCenterActivity a = Me.start(AccountCenterActivity.class);
        assertTrue(Me.shows(a, "周末车友"));
    }

    /** A TTK author's new nickname goes to review, and the pending name is shown. */
    @Test
    public void ttkNicknameGoesToReview() {
        Me.login("13800000002", "100002");
        AccountCenterActivity a = Me.start(AccountCenterActivity.class);
        // The count comes from the cached TTK info, so the screen gets the same limit the app
        // would pass.
        Intent edit = new Intent().putExtra("type", 0).putExtra("count", UserHelper.getUserInfo().getTtkDataInfo().getNicknameTimes());
        ModifyInfoActivity m = Me.start(ModifyInfoActivity.class, edit);
        Me.type(m, R.id.et_input, "极速车评Pro");
        Me.click(m, R.id.bt_submit);
        assertEquals("已提交审核", ShadowToast.getTextOfLatestToast());
        // Under review the stored userName keeps the old 极速车评, while the reopened account centre
        // and the cached user info show 极速车评Pro as pending.
        assertEquals("极速车评", Json.str(Me.record("100002"), "userName"));
        a = Me.start(AccountCenterActivity.class);
        assertTrue(Me.shows(a, "极速车评Pro"));
        assertTrue(UserHelper.getUserInfo().getTtkDataInfo().isNameReviewing());
    }

    /** The old phone's code, then the new phone and its code. */
    @Test
    public void phoneIsChanged() {
        String uid = Me.loginNew("13700000701");
        ChangeMobileActivity c = Me.start(ChangeMobileActivity.class);
        // This happens in two stages: the old phone's code unlocks the form, then the new number
        // and its code finish the change.
        Me.click(c, R.id.tv_get_verify_code);
        Me.type(c, R.id.et_verify_code, Screens.server().lastSmsCode("13700000701"));
        Me.click(c, R.id.bt_submit);
        Me.type(c, R.id.et_mobile, "13700000702");
        Me.click(c, R.id.tv_get_verify_code);
        Me.type(c, R.id.et_verify_code, Me.wrong(Screens.server().lastSmsCode("13700000702")));
        // A wrong code for the new number must be refused with 验证码错误.
        Me.click(c, R.id.bt_submit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A fresh code is requested after the failure, so the last code sent to the new number is
        // the one typed.
        Me.click(c, R.id.tv_get_verify_code);
        Me.type(c, R.id.et_verify_code, Screens.server().lastSmsCode("13700000702"));
        Me.click(c, R.id.bt_submit);
        assertEquals("更换手机号成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000702", Json.str(Me.record(uid), "phone"));
    }

    /** Unbinding WeChat (not the account's main login) after confirming. */
    @Test
    public void wechatIsUnbound() {
        Me.login("13800000001", "100001");
        AccountCenterActivity a = Me.start(AccountCenterActivity.class);
        // Selected on tv_wechat marks the binding. It must be set before unbinding and cleared
        // after, matching the wx field dropped from the record.
        assertTrue(a.findViewById(R.id.tv_wechat).isSelected());
        Me.click(a, R.id.layout_wechat);
        Me.confirm();
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Me.record("100001").has("wx"));
        assertFalse(a.findViewById(R.id.tv_wechat).isSelected());
    }

    /** An account made by a QQ login can't drop its QQ (the app says so, nothing is sent). */
    @Test
    public void mainBindingStays() {
        Me.login("13800000002", "100002");
        AccountCenterActivity a = Me.start(AccountCenterActivity.class);
        Me.click(a, R.id.layout_qq);
        // The refusal is read from the dialog's text, and qq still present on the record shows
        // nothing was unbound.
        assertTrue(Screens.texts(Screens.latestDialog().getWindow().getDecorView()).contains("当前登录账号由QQ账号注册生成，无法解除绑定"));
        assertTrue(Me.record("100002").has("qq"));
        assertTrue(UserHelper.isQQMain());
    }

    /** A name appeal reaches the server's feedback. */
    @Test
    public void nameAppealIsSent() {
        Me.login("13800000003", "100003");
        NameAppealActivity n = Me.start(NameAppealActivity.class);
        Me.type(n, R.id.et_contact, "13800000003");
        Me.type(n, R.id.et_content, "媒体名称是本单位注册名称，申请恢复");
        Me.click(n, R.id.bt_submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The feedback is found by its content, and the check is that it was stored under the
        // appealing user 100003.
        JsonObject f = Screens.server().store().find("feedbacks", "content", "媒体名称是本单位注册名称，申请恢复");
        assertEquals("100003", Json.str(f, "userId"));
    }

    /** The code sent to the account's phone closes it; the server forgets the user. */
    @Test
    public void accountIsClosed() {
        String uid = Me.loginNew("13700001001");
        // The reason arrives as the data extra and must end up as the reason of the closedAccounts
        // entry.
        UnRegisterVerifyCodeActivity u = Me.start(UnRegisterVerifyCodeActivity.class, new Intent().putExtra("data", "多余账号，不会再使用"));
        Me.click(u, R.id.tv_get_verify_code);
        Me.type(u, R.id.et_verify_code, Screens.server().lastSmsCode("13700001001"));
        Me.click(u, R.id.tv_next);
        // Success shows as the next started activity. The user record is then gone, while the
        // closedAccounts entry keeps the reason.
        assertEquals(UnRegisterSuccessActivity.class.getName(), Screens.started(u).getComponent().getClassName());
        assertNull(Me.record(uid));
        assertEquals("多余账号，不会再使用", Json.str(Screens.server().store().find("closedAccounts", "userId", uid), "reason"));
    }

    /** The chosen reason stays chosen: back from the code screen, "next" sends it again. */
    @Test
    public void unregisterReasonStaysChosen() {
        Me.loginNew("13700001002");
        UnRegisterStep2Activity u = Me.start(UnRegisterStep2Activity.class);
        Me.tapRow((ListView) u.findViewById(R.id.listView), "多余账号，不会再使用");
        // Next is pressed twice without touching the list again, so both started intents must
        // carry the same reason the screen still holds.
        Me.click(u, R.id.tv_next);
        assertEquals("多余账号，不会再使用", Screens.started(u).getStringExtra("data"));
        Me.click(u, R.id.tv_next);
        assertEquals("多余账号，不会再使用", Screens.started(u).getStringExtra("data"));
    }

    /** Log out from the settings; the app no longer speaks for the user. */
    @Test
    public void logOut() {
        Me.login("13800000001", "100001");
        SettingsActivity s = Me.start(SettingsActivity.class);
        Me.click(s, R.id.tv_unlogin);
        Me.confirm();
        // After log out the app must report no login and no longer give 100001 as the user id.
        assertFalse(UserHelper.isLogin());
        assertNotEquals("100001", UserHelper.getUserId());
    }

    /** The push switch shows the server's setting and turns it off. */
    @Test
    public void pushSwitch() {
        Me.login("13800000003", "100003");
        PrivacySettingsActivity p = Me.start(PrivacySettingsActivity.class);
        SwitchCompat sw = p.findViewById(R.id.switch_push);
        // The switch starts checked from the server's setting. One click must store type 2 for
        // this user, and the default of 0 makes a missing record fail.
        assertTrue(sw.isChecked());
        sw.performClick();
        Me.settle();
        assertEquals(2, Json.num(Screens.server().store().find("pushSettings", "userId", "100003"), "type", 0));
    }
}
