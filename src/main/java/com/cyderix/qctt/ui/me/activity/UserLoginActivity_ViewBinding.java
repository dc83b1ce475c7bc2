/*
 * Binds the five views of the login screen to the activity's fields by looking each one up by id
 * under a root view and casting it to the expected widget type. unbind sets those fields back to
 * null. The one-argument constructor uses the window's decor view as the root, so it only finds
 * the views after the activity's content view has been set.
 */
package com.cyderix.qctt.ui.me.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class UserLoginActivity_ViewBinding implements Unbinder {
  private UserLoginActivity target;

  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target, View source) {
    this.target = target;

    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    target.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
    target.mTvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTvQQ'", TextView.class);
    target.mTvSina = Utils.findRequiredViewAsType(source, R.id.tv_sina, "field 'mTvSina'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mTvRegister = null;
    target.mTvWechat = null;
    target.mTvQQ = null;
    target.mTvSina = null;
  }
}
