/*
 * Binds this activity's six view fields: the constructor looks up each id in a source view, checks
 * its type and assigns it, and unbind() clears them again. The one-argument constructor searches
 * the window's decor view, so the content view must already be set.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;

public class FindPasswordActivity_ViewBinding implements Unbinder {
    private FindPasswordActivity target;

    public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FindPasswordActivity_ViewBinding(FindPasswordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is of
        // another type; the quoted field name appears in that error.
        target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", ClearAbleEditText.class);
        target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", ClearAbleEditText.class);
        target.mTvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", ClearAbleEditText.class);
        target.mIvPassStyle = Utils.findRequiredViewAsType(source, R.id.iv_pass_style, "field 'mIvPassStyle'", ImageView.class);
        target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", LoadingButton.class);
    }

    @Override
    public void unbind() {
        FindPasswordActivity target = this.target;
        // unbind() works only once; target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtMobile = null;
        target.mEtVerifyCode = null;
        target.mTvGetVerifyCode = null;
        target.mEtPassword = null;
        target.mIvPassStyle = null;
        target.mBtSubmit = null;
    }
}
