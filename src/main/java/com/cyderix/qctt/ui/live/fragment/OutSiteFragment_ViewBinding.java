/*
 * Connects each view field of OutSiteFragment to the view with the matching id inside the inflated
 * layout, and clears those fields again in unbind. The constructor must run before the fragment
 * touches any of these fields.
 */
package com.cyderix.qctt.ui.live.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class OutSiteFragment_ViewBinding implements Unbinder {
  private OutSiteFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type; the quoted
   * field name goes into that error message.
   */
  public OutSiteFragment_ViewBinding(OutSiteFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mTvStopTest = Utils.findRequiredViewAsType(source, R.id.tv_stop_test, "field 'mTvStopTest'", TextView.class);
    target.mTvPreTest = Utils.findRequiredViewAsType(source, R.id.tv_pre_test, "field 'mTvPreTest'", TextView.class);
    target.mLayoutTest = Utils.findRequiredViewAsType(source, R.id.layout_test, "field 'mLayoutTest'", LinearLayout.class);
    target.mTvStartTest = Utils.findRequiredViewAsType(source, R.id.tv_start_test, "field 'mTvStartTest'", TextView.class);
    target.mTvStartLive = Utils.findRequiredViewAsType(source, R.id.tv_start_live, "field 'mTvStartLive'", TextView.class);
    target.mTvPreLive = Utils.findRequiredViewAsType(source, R.id.tv_pre_live, "field 'mTvPreLive'", TextView.class);
    target.mTvStopLive = Utils.findRequiredViewAsType(source, R.id.tv_stop_live, "field 'mTvStopLive'", TextView.class);
    target.mLayoutLive = Utils.findRequiredViewAsType(source, R.id.layout_live, "field 'mLayoutLive'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OutSiteFragment target = this.target;
    // A second unbind fails instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views, so they can be collected
    // once the layout is gone; any later use of these fields throws NullPointerException.
    target.mListView = null;
    target.mLayoutEmpty = null;
    target.mLayoutBottom = null;
    target.mTvStopTest = null;
    target.mTvPreTest = null;
    target.mLayoutTest = null;
    target.mTvStartTest = null;
    target.mTvStartLive = null;
    target.mTvPreLive = null;
    target.mTvStopLive = null;
    target.mLayoutLive = null;
  }
}
