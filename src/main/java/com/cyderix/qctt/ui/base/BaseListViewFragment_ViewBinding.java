package com.cyderix.qctt.ui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.CustomListView;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;

/**
 * Fills the fragment's list and refresh fields from the given root view, and sets them to null on
 * unbind so the fragment holds no views afterwards. A missing id or a wrong view type throws
 * during the lookup.
 */
public class BaseListViewFragment_ViewBinding implements Unbinder {
  private BaseListViewFragment target;

  public BaseListViewFragment_ViewBinding(BaseListViewFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", CustomListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseListViewFragment target = this.target;
    // target is cleared before the fields, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
