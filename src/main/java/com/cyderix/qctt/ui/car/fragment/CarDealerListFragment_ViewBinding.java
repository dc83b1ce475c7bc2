/*
 * Builds on the base list binding: the superclass constructor binds the shared list views first,
 * then the two sort tabs and the location label are looked up by id. unbind clears these three
 * fields before calling the superclass unbind.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseListViewFragment_ViewBinding;

public class CarDealerListFragment_ViewBinding extends BaseListViewFragment_ViewBinding {
  private CarDealerListFragment target;

  public CarDealerListFragment_ViewBinding(CarDealerListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTvType1 = Utils.findRequiredViewAsType(source, R.id.tv_type1, "field 'mTvType1'", TextView.class);
    target.mTvType2 = Utils.findRequiredViewAsType(source, R.id.tv_type2, "field 'mTvType2'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    CarDealerListFragment target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvType1 = null;
    target.mTvType2 = null;
    target.mTvLocation = null;

    super.unbind();
  }
}
