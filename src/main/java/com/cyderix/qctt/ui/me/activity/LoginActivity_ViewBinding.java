/*
 * Binds the views of the login screen to fields of a LoginActivity and later clears them,
 * following the Butter Knife Unbinder pattern. The constructor finds each view by resource id
 * under a root view and casts it to the field's type. unbind sets the same fields to null and
 * drops the stored activity. The constructor must run first, and unbind works only once: a second
 * call finds the target already null and throws.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;

/**
 * @des LoginActivity的注入类
 */

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is kept only so that unbind can reach it, and it is
   * set to null there so that a repeated unbind can be detected.
   */
  private LoginActivity target;

  /**
   * Searches from the window's decor view, so any view in the activity's window can be found. The
   * content must already be set, or the required lookups below will fail.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    // Stored before the lookups, because unbind needs this reference to clear the same fields.
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class. The quoted field name appears in that error.
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mTvForget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'mTvForget'", TextView.class);
    target.mIvPassStyle = Utils.findRequiredViewAsType(source, R.id.iv_pass_style, "field 'mIvPassStyle'", ImageView.class);
    target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", LoadingButton.class);
    target.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
    target.mTvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTvQQ'", TextView.class);
    target.mTvSina = Utils.findRequiredViewAsType(source, R.id.tv_sina, "field 'mTvSina'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mLayoutPswd = Utils.findRequiredViewAsType(source, R.id.layout_pswd, "field 'mLayoutPswd'", LinearLayout.class);
    // Typed as ClearAbleEditText, unlike the plain EditText fields above, so the layout must use
    // that widget for this id or the lookup fails.
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", ClearAbleEditText.class);
    target.mTvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    target.mLayoutCode = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'mLayoutCode'", LinearLayout.class);
    target.mTvCodeLogin = Utils.findRequiredViewAsType(source, R.id.tv_code_login, "field 'mTvCodeLogin'", TextView.class);
    target.mTvPswdLogin = Utils.findRequiredViewAsType(source, R.id.tv_pswd_login, "field 'mTvPswdLogin'", TextView.class);
    target.mIvAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'mIvAgree'", ImageView.class);
    target.mTvUserBook = Utils.findRequiredViewAsType(source, R.id.tv_user_book, "field 'mTvUserBook'", TextView.class);
    target.mTvUserPrivate = Utils.findRequiredViewAsType(source, R.id.tv_user_private, "field 'mTvUserPrivate'", TextView.class);
    target.mTvCodeIntro = Utils.findRequiredViewAsType(source, R.id.tv_code_intro, "field 'mTvCodeIntro'", TextView.class);
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds null here and throws instead of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    // Sets every field bound in the constructor back to null, so the activity no longer holds
    // references to these views.
    target.mEtUserName = null;
    target.mEtPassword = null;
    target.mTvForget = null;
    target.mIvPassStyle = null;
    target.mBtSubmit = null;
    target.mTvWechat = null;
    target.mTvQQ = null;
    target.mTvSina = null;
    target.mContainer = null;
    target.mLayoutPswd = null;
    target.mEtVerifyCode = null;
    target.mTvGetVerifyCode = null;
    target.mLayoutCode = null;
    target.mTvCodeLogin = null;
    target.mTvPswdLogin = null;
    target.mIvAgree = null;
    target.mTvUserBook = null;
    target.mTvUserPrivate = null;
    target.mTvCodeIntro = null;
    target.mTvTopTitle = null;
  }
}
