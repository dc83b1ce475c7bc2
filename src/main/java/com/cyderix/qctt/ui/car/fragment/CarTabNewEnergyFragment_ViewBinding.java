/*
 * Connects the four navigation radio buttons of CarTabNewEnergyFragment to views in a given
 * layout, and clears them again. The constructor looks each one up by id and fails if one is
 * missing or is not a RadioButton; unbind sets all four fields to null.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class CarTabNewEnergyFragment_ViewBinding implements Unbinder {
    private CarTabNewEnergyFragment target;

    public CarTabNewEnergyFragment_ViewBinding(CarTabNewEnergyFragment target, View source) {
        this.target = target;
        target.mRbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'mRbAll'", RadioButton.class);
        target.mRbSuv = Utils.findRequiredViewAsType(source, R.id.rb_suv, "field 'mRbSuv'", RadioButton.class);
        target.mRbCar = Utils.findRequiredViewAsType(source, R.id.rb_car, "field 'mRbCar'", RadioButton.class);
        target.mRbMini = Utils.findRequiredViewAsType(source, R.id.rb_mini, "field 'mRbMini'", RadioButton.class);
    }

    @Override
    public void unbind() {
        CarTabNewEnergyFragment target = this.target;
        // A second unbind finds target already null and throws, so unbind may run only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRbAll = null;
        target.mRbSuv = null;
        target.mRbCar = null;
        target.mRbMini = null;
    }
}
