/*
 * Looks up CarBrandModelListFragment's list view and empty view by id in the inflated layout and
 * assigns them to its fields. Utils.findRequiredViewAsType fails when a view is missing or of the
 * wrong type. unbind clears both fields again.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class CarBrandModelListFragment_ViewBinding implements Unbinder {
  private CarBrandModelListFragment target;

  public CarBrandModelListFragment_ViewBinding(CarBrandModelListFragment target, View source) {
    this.target = target;

    target.mCarBrandModelListView = Utils.findRequiredViewAsType(source, R.id.pinnedHeaderListView, "field 'mCarBrandModelListView'", PinnedHeaderListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    CarBrandModelListFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarBrandModelListView = null;
    target.mEmptyView = null;
  }
}
