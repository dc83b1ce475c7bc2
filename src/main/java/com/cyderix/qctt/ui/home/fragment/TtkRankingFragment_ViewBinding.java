/*
 * Finds TtkRankingFragment's four views in the inflated layout by id after the base class binds
 * its own, and clears them again on unbind before delegating to the base unbind.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseListViewFragment_ViewBinding;

public class TtkRankingFragment_ViewBinding extends BaseListViewFragment_ViewBinding {
  private TtkRankingFragment target;

  @UiThread
  public TtkRankingFragment_ViewBinding(TtkRankingFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the string
    // names the field in that error.
    target.mRbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'mRbMonth'", RadioButton.class);
    target.mRbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'mRbAll'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
  }

  @Override
  public void unbind() {
    TtkRankingFragment target = this.target;
    // Because target is cleared below, a second unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbMonth = null;
    target.mRbAll = null;
    target.mRadioGroup = null;
    target.mTvMonth = null;

    super.unbind();
  }
}
