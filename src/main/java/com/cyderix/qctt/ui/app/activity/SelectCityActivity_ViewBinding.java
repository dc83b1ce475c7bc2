/*
 * Binds the four view fields of SelectCityActivity by resource id. The search runs in the window's
 * decor view unless a root view is given. Each lookup requires a view of the expected type and
 * names the field when it fails. unbind clears the fields and the target and rejects a second
 * call.
 */
package com.cyderix.qctt.ui.app.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    // The decor view is the root of the whole window, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    target.mPinnedHeaderListView = Utils.findRequiredViewAsType(source, R.id.pinnedHeaderListView, "field 'mPinnedHeaderListView'", PinnedHeaderListView.class);
    target.mLvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'mLvCity'", ListView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", RelativeLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    SelectCityActivity target = this.target;
    // The target is nulled on the first unbind, so a second call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPinnedHeaderListView = null;
    target.mLvCity = null;
    target.mLayoutContent = null;
    target.mEmptyView = null;
  }
}
