/*
 * Butter Knife binding for UnRegisterVerifyCodeActivity: the constructor finds the four views by
 * id under the source view and stores them in the activity's fields, and unbind sets those fields
 * back to null.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;

public class UnRegisterVerifyCodeActivity_ViewBinding implements Unbinder {
  private UnRegisterVerifyCodeActivity target;

  public UnRegisterVerifyCodeActivity_ViewBinding(UnRegisterVerifyCodeActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  public UnRegisterVerifyCodeActivity_ViewBinding(UnRegisterVerifyCodeActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not of the given class, naming the field in
    // the message.
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", ClearAbleEditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", ClearAbleEditText.class);
    target.mTvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    UnRegisterVerifyCodeActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMobile = null;
    target.mEtVerifyCode = null;
    target.mTvGetVerifyCode = null;
    target.mTvNext = null;
  }
}
