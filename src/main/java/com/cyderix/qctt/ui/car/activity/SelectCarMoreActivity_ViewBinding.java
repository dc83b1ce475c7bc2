/*
 * Fills the four view fields of SelectCarMoreActivity by resource ID, with no base binding
 * involved. Construction looks up each required view under the given root and casts it to its
 * field type. unbind nulls those fields and forbids a second call.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class SelectCarMoreActivity_ViewBinding implements Unbinder {
  private SelectCarMoreActivity target;

  public SelectCarMoreActivity_ViewBinding(SelectCarMoreActivity target) {
    // With no root given, the activity's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCarMoreActivity_ViewBinding(SelectCarMoreActivity target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or of another type, and the quoted field name is
    // used in that error.
    target.mLeftListView = Utils.findRequiredViewAsType(source, R.id.leftListView, "field 'mLeftListView'", ListView.class);
    target.mRightListView = Utils.findRequiredViewAsType(source, R.id.rightListView, "field 'mRightListView'", ListView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectCarMoreActivity target = this.target;
    // Clearing the target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftListView = null;
    target.mRightListView = null;
    target.mTvCount = null;
    target.mLayoutProgress = null;
  }
}
