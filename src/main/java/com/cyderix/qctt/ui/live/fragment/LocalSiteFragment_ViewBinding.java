/*
 * Binds the fragment's view fields to views found by id in the inflated layout, and clears them
 * again. The constructor assigns all eight fields from the source view. unbind drops the target
 * and sets each field back to null.
 */
package com.cyderix.qctt.ui.live.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class LocalSiteFragment_ViewBinding implements Unbinder {
  private LocalSiteFragment target;

  public LocalSiteFragment_ViewBinding(LocalSiteFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it to the given class. The quoted field
    // name is the text used if the view is missing or has the wrong type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mTvStartLive = Utils.findRequiredViewAsType(source, R.id.tv_start_live, "field 'mTvStartLive'", TextView.class);
    target.mTvPreLive = Utils.findRequiredViewAsType(source, R.id.tv_pre_live, "field 'mTvPreLive'", TextView.class);
    target.mTvTestLive = Utils.findRequiredViewAsType(source, R.id.tv_test_live, "field 'mTvTestLive'", TextView.class);
    target.mTvCreateLive = Utils.findRequiredViewAsType(source, R.id.tv_create_live, "field 'mTvCreateLive'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LocalSiteFragment target = this.target;
    // A second unbind call throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRadioGroup = null;
    target.mTvStartLive = null;
    target.mTvPreLive = null;
    target.mTvTestLive = null;
    target.mTvCreateLive = null;
    target.mLayoutEmpty = null;
    target.mLayoutBottom = null;
  }
}
