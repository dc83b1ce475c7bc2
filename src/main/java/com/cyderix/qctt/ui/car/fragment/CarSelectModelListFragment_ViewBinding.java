/*
 * Binds the two views of CarSelectModelListFragment from a view root by id, writing them straight
 * into its fields, and clears them again on unbind.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class CarSelectModelListFragment_ViewBinding implements Unbinder {
  private CarSelectModelListFragment target;

  public CarSelectModelListFragment_ViewBinding(CarSelectModelListFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, rather than
    // leaving the field null.
    target.mCarBrandModelListView = Utils.findRequiredViewAsType(source, R.id.pinnedHeaderListView, "field 'mCarBrandModelListView'", PinnedHeaderListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    CarSelectModelListFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarBrandModelListView = null;
    target.mEmptyView = null;
  }
}
