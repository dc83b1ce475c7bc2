/*
 * Binds the share activity's list view from the window's decor view, or from a given root, and
 * clears it on unbind; a second unbind throws IllegalStateException.
 */
package com.cyderix.qctt.ui.home.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class TtkRankListShareActivity_ViewBinding implements Unbinder {
  private TtkRankListShareActivity target;

  public TtkRankListShareActivity_ViewBinding(TtkRankListShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TtkRankListShareActivity_ViewBinding(TtkRankListShareActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    TtkRankListShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
