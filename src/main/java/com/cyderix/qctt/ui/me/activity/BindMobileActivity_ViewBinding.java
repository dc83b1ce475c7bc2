/*
 * Binds BindMobileActivity's five annotated view fields from the window's decor view, and clears
 * them again on unbind. Each lookup is required, so an absent ID, or a view of another class such
 * as an et_mobile that is not a ClearAbleEditText, fails at bind time with a message naming the
 * field. unbind clears the kept target first and throws if it is called a second time.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;

public class BindMobileActivity_ViewBinding implements Unbinder {
    private BindMobileActivity target;

    public BindMobileActivity_ViewBinding(BindMobileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindMobileActivity_ViewBinding(BindMobileActivity target, View source) {
        this.target = target;

        target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", ClearAbleEditText.class);
        target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", ClearAbleEditText.class);
        target.mTvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
        target.mTvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'mTvJump'", TextView.class);
        // bt_submit must be a LoadingButton, since the activity calls start and complete on it.
        target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", LoadingButton.class);
    }

    @Override
    public void unbind() {
        BindMobileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This list must match the assignments in the constructor, so each bound view is released.
        target.mEtMobile = null;
        target.mEtVerifyCode = null;
        target.mTvGetVerifyCode = null;
        target.mTvJump = null;
        target.mBtSubmit = null;
    }
}
