/*
 * Butter Knife binding for SelectCarStyleActivity. It assigns the list view, the drawer view and
 * the drawer layout from their layout ids, and clears them again on unbind.
 */
package com.cyderix.qctt.ui.live.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.view.CarSelectDrawerView;
import com.cyderix.qctt.ui.widget.refresh.SimpleListView;

public class SelectCarStyleActivity_ViewBinding implements Unbinder {
  private SelectCarStyleActivity target;

  public SelectCarStyleActivity_ViewBinding(SelectCarStyleActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCarStyleActivity_ViewBinding(SelectCarStyleActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing or the view has the wrong
    // type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", SimpleListView.class);
    target.mCarSelectDrawerView = Utils.findRequiredViewAsType(source, R.id.right_drawer, "field 'mCarSelectDrawerView'", CarSelectDrawerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    SelectCarStyleActivity target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mCarSelectDrawerView = null;
    target.mDrawerLayout = null;
  }
}
