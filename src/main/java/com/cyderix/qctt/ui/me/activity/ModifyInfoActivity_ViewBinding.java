/*
 * Fills the four view fields of ModifyInfoActivity from a root view and sets them back to null in
 * unbind. The one-argument constructor searches the activity window's decor view. unbind may run
 * only once; a second call throws.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;

/**
 * @des ModifyInfoActivity的注入类
 */

public class ModifyInfoActivity_ViewBinding implements Unbinder {
  private ModifyInfoActivity target;

  @UiThread
  public ModifyInfoActivity_ViewBinding(ModifyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyInfoActivity_ViewBinding(ModifyInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class. This id must be a ClearAbleEditText in the layout.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", ClearAbleEditText.class);
    target.mTvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'mTvTextCount'", TextView.class);
    target.mTvModifyCount = Utils.findRequiredViewAsType(source, R.id.tv_modify_count, "field 'mTvModifyCount'", TextView.class);
    target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", LoadingButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyInfoActivity target = this.target;
    // The target is null after a first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set in the constructor, so the activity keeps no references to these views.
    target.mEtInput = null;
    target.mTvTextCount = null;
    target.mTvModifyCount = null;
    target.mBtSubmit = null;
  }
}
