/*
 * A ButterKnife binding that copies the four brand-filter radio buttons from the inflated view
 * into the fragment's fields and sets them to null again in unbind.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class CarTabChooseCarFragment_ViewBinding implements Unbinder {
  private CarTabChooseCarFragment target;

  public CarTabChooseCarFragment_ViewBinding(CarTabChooseCarFragment target, View source) {
    this.target = target;

    // Throws when a view id is missing or has the wrong type, and the error message names the
    // field.
    target.mRbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'mRbAll'", RadioButton.class);
    target.mRbSuv = Utils.findRequiredViewAsType(source, R.id.rb_suv, "field 'mRbSuv'", RadioButton.class);
    target.mRbCar = Utils.findRequiredViewAsType(source, R.id.rb_car, "field 'mRbCar'", RadioButton.class);
    target.mRbMpv = Utils.findRequiredViewAsType(source, R.id.rb_mpv, "field 'mRbMpv'", RadioButton.class);
  }

  @Override
  public void unbind() {
    CarTabChooseCarFragment target = this.target;
    // A binding can be cleared only once, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbAll = null;
    target.mRbSuv = null;
    target.mRbCar = null;
    target.mRbMpv = null;
  }
}
