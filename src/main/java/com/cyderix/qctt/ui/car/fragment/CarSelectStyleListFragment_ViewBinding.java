/*
 * Binds the pinned-header list of CarSelectStyleListFragment from a view root into its field,
 * failing at once if the view is missing or has another type, and clears the field on unbind.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;

public class CarSelectStyleListFragment_ViewBinding implements Unbinder {
  private CarSelectStyleListFragment target;

  public CarSelectStyleListFragment_ViewBinding(CarSelectStyleListFragment target, View source) {
    this.target = target;

    target.mCarStyleListView = Utils.findRequiredViewAsType(source, R.id.pinnedHeaderListView, "field 'mCarStyleListView'", PinnedHeaderListView.class);
  }

  @Override
  public void unbind() {
    CarSelectStyleListFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarStyleListView = null;
  }
}
