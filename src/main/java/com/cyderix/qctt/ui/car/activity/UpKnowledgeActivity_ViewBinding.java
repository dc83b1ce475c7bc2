/*
 * Fills the three Button fields of UpKnowledgeActivity by resource ID under a root view. If no
 * root is given, the window's decor view is used. unbind clears the fields and throws if called a
 * second time.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class UpKnowledgeActivity_ViewBinding implements Unbinder {
  private UpKnowledgeActivity target;

  public UpKnowledgeActivity_ViewBinding(UpKnowledgeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpKnowledgeActivity_ViewBinding(UpKnowledgeActivity target, View source) {
    this.target = target;

    target.mTvSubsidy = Utils.findRequiredViewAsType(source, R.id.tv_subsidy, "field 'mTvSubsidy'", Button.class);
    target.mTvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'mTvCharge'", Button.class);
    // Each required lookup raises an error naming the quoted field if the view is missing or is
    // not a Button.
    target.mTvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'mTvApply'", Button.class);
  }

  @Override
  public void unbind() {
    UpKnowledgeActivity target = this.target;
    // Throws if unbind has already run, since the target was cleared then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubsidy = null;
    target.mTvCharge = null;
    target.mTvApply = null;
  }
}
