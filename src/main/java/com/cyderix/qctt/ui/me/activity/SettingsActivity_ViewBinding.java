/*
 * Binds the views of SettingsActivity to its fields and clears them again. The one-argument
 * constructor uses the window's decor view as the root. The two-argument constructor looks up each
 * id under source with Utils.findRequiredViewAsType, typed to the field's class. unbind sets every
 * field and the stored target to null, so it may run only once.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * The activity's content view must be set first, since the lookups search its decor view.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a view that is missing from the layout or has
    // the wrong type fails with that field's name.
    target.mLayoutProfile = Utils.findRequiredViewAsType(source, R.id.layout_profile, "field 'mLayoutProfile'", LinearLayout.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mTvModifyPswd = Utils.findRequiredViewAsType(source, R.id.tv_modify_pswd, "field 'mTvModifyPswd'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mLayoutClear = Utils.findRequiredViewAsType(source, R.id.layout_clear, "field 'mLayoutClear'", LinearLayout.class);
    target.mTvUnLogin = Utils.findRequiredViewAsType(source, R.id.tv_unlogin, "field 'mTvUnLogin'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvDebugInfo = Utils.findRequiredViewAsType(source, R.id.tv_debug_info, "field 'mTvDebugInfo'", TextView.class);
    target.mLayoutVersion = Utils.findRequiredViewAsType(source, R.id.layout_version, "field 'mLayoutVersion'", LinearLayout.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mTvUpdate'", TextView.class);
    target.mLayoutLocation = Utils.findRequiredViewAsType(source, R.id.layout_location, "field 'mLayoutLocation'", LinearLayout.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    target.mTvPrivate = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'mTvPrivate'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later code that touches them gets
    // null.
    target.mLayoutProfile = null;
    target.mTvAccount = null;
    target.mTvModifyPswd = null;
    target.mTvSize = null;
    target.mLayoutClear = null;
    target.mTvUnLogin = null;
    target.mTvVersion = null;
    target.mTvDebugInfo = null;
    target.mLayoutVersion = null;
    target.mTvGrade = null;
    target.mTvUpdate = null;
    target.mLayoutLocation = null;
    target.mTvLocation = null;
    target.mTvAgreement = null;
    target.mTvPrivate = null;
  }
}
