package com.cyderix.qctt.ui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.CustomListView;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;

/**
 * Finds the list and refresh views by id, stores them in the activity's fields, and clears them on
 * unbind. Both views are required: a missing id or a wrong view type makes the lookup throw, and
 * the error names the field.
 */
public class BaseListViewActivity_ViewBinding implements Unbinder {
  private BaseListViewActivity target;

  public BaseListViewActivity_ViewBinding(BaseListViewActivity target) {
    // With no root given, the search starts at the window's decor view, so setContentView must run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public BaseListViewActivity_ViewBinding(BaseListViewActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", CustomListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseListViewActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
