/*
 * Binds the activity's expandable list, empty view and confirm text view by resource id, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view,
 * while the two-argument one searches any given root view. Each lookup fails if the id is missing
 * or the view has the wrong type.
 */
package com.cyderix.qctt.ui.car.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class CarModelColorActivity_ViewBinding implements Unbinder {
  private CarModelColorActivity target;

  @UiThread
  public CarModelColorActivity_ViewBinding(CarModelColorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarModelColorActivity_ViewBinding(CarModelColorActivity target, View source) {
    this.target = target;

    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'mExpandableListView'", ExpandableListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarModelColorActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandableListView = null;
    target.mEmptyView = null;
    target.mTvConfirm = null;
  }
}
