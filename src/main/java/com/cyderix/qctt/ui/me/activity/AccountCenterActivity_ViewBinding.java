/*
 * Wires each view field of AccountCenterActivity to its layout view, and clears those fields again
 * when the screen is torn down. The one-argument constructor uses the activity window's decor view
 * as the root and delegates to the two-argument one. That constructor looks up every ID under the
 * root through Butterknife's Utils.findRequiredViewAsType, so a missing view, or one of the wrong
 * class, fails at bind time with a message naming the field. The kept target reference is the only
 * state; unbind nulls the same fields and throws if it is called again.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class AccountCenterActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set in the constructor and nulled by unbind, which uses
     * null to detect a repeated call.
     */
    private AccountCenterActivity target;

    /**
     * Binds against the whole window, so the activity's content view must already be set when this
     * runs, or the required lookups fail.
     */
    public AccountCenterActivity_ViewBinding(AccountCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AccountCenterActivity_ViewBinding(AccountCenterActivity target, View source) {
        this.target = target;

        // Most fields come in pairs: a TextView that shows a value, and the LinearLayout row
        // around it, e.g. tv_nick_name with layout_nick. Every ID must exist in the layout the
        // activity set, since each lookup is required.
        target.mIvHeadLogo = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHeadLogo'", ImageView.class);
        target.mLayoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'mLayoutHead'", LinearLayout.class);
        target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
        target.mLayoutNick = Utils.findRequiredViewAsType(source, R.id.layout_nick, "field 'mLayoutNick'", LinearLayout.class);
        target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
        target.mLayoutIntro = Utils.findRequiredViewAsType(source, R.id.layout_intro, "field 'mLayoutIntro'", LinearLayout.class);
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
        target.mLayoutSex = Utils.findRequiredViewAsType(source, R.id.layout_sex, "field 'mLayoutSex'", LinearLayout.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
        target.mLayoutAge = Utils.findRequiredViewAsType(source, R.id.layout_age, "field 'mLayoutAge'", LinearLayout.class);
        target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
        target.mLayoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'mLayoutMobile'", LinearLayout.class);
        target.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
        target.mLayoutWechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'mLayoutWechat'", LinearLayout.class);
        target.mTvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTvQq'", TextView.class);
        target.mLayoutQq = Utils.findRequiredViewAsType(source, R.id.layout_qq, "field 'mLayoutQq'", LinearLayout.class);
        target.mTvSina = Utils.findRequiredViewAsType(source, R.id.tv_sina, "field 'mTvSina'", TextView.class);
        target.mLayoutSina = Utils.findRequiredViewAsType(source, R.id.layout_sina, "field 'mLayoutSina'", LinearLayout.class);
        // tv_feedback, tv_login_name and the tv_main_* views are bound on their own, without a
        // matching row layout.
        target.mTvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
        target.mTvOtherAccount = Utils.findRequiredViewAsType(source, R.id.tv_other_account, "field 'mTvOtherAccount'", TextView.class);
        target.mLayoutOther = Utils.findRequiredViewAsType(source, R.id.layout_other, "field 'mLayoutOther'", LinearLayout.class);
        target.mTvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'mTvLoginName'", TextView.class);
        target.mTvMainWechat = Utils.findRequiredViewAsType(source, R.id.tv_main_wechat, "field 'mTvMainWechat'", TextView.class);
        target.mTvMainQq = Utils.findRequiredViewAsType(source, R.id.tv_main_qq, "field 'mTvMainQq'", TextView.class);
        target.mTvMainWeibo = Utils.findRequiredViewAsType(source, R.id.tv_main_weibo, "field 'mTvMainWeibo'", TextView.class);
        target.mLayoutUnregister = Utils.findRequiredViewAsType(source, R.id.layout_unregister, "field 'mLayoutUnregister'", LinearLayout.class);
        target.mTvUnregister = Utils.findRequiredViewAsType(source, R.id.tv_unregister, "field 'mTvUnregister'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so the nulling below still has the
        // activity to work on.
        AccountCenterActivity target = this.target;
        // Calling unbind twice is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references stops the activity from holding its views after unbinding.
        // This list must stay in step with the assignments in the constructor.
        target.mIvHeadLogo = null;
        target.mLayoutHead = null;
        target.mTvNickName = null;
        target.mLayoutNick = null;
        target.mTvIntro = null;
        target.mLayoutIntro = null;
        target.mTvSex = null;
        target.mLayoutSex = null;
        target.mTvAge = null;
        target.mLayoutAge = null;
        target.mTvMobile = null;
        target.mLayoutMobile = null;
        target.mTvWechat = null;
        target.mLayoutWechat = null;
        target.mTvQq = null;
        target.mLayoutQq = null;
        target.mTvSina = null;
        target.mLayoutSina = null;
        target.mTvFeedback = null;
        target.mTvOtherAccount = null;
        target.mLayoutOther = null;
        target.mTvLoginName = null;
        target.mTvMainWechat = null;
        target.mTvMainQq = null;
        target.mTvMainWeibo = null;
        target.mLayoutUnregister = null;
        target.mTvUnregister = null;
    }
}
