/*
 * Butter Knife view binding for HomeSearchActivity. The constructor looks up each annotated view
 * by id and writes it into the activity's fields, and unbind sets them all back to null. The
 * one-argument constructor binds against the window's decor view, so it needs the content view to
 * be set already.
 */
package com.cyderix.qctt.ui.home.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.view.CommonSearchView;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.cyderix.qctt.ui.widget.FlowTagLayout;

public class HomeSearchActivity_ViewBinding implements Unbinder {
  private HomeSearchActivity target;

  @UiThread
  public HomeSearchActivity_ViewBinding(HomeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeSearchActivity_ViewBinding(HomeSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout, and casts the view to the given class.
    target.mySearchView = Utils.findRequiredViewAsType(source, R.id.commonSearchView, "field 'mySearchView'", CommonSearchView.class);
    // mAlpha is declared as a plain View, so no cast is needed.
    target.mAlpha = Utils.findRequiredView(source, R.id.view_alpha, "field 'mAlpha'");
    target.mSearchHotTags = Utils.findRequiredViewAsType(source, R.id.flowTagLayout, "field 'mSearchHotTags'", FlowTagLayout.class);
    target.mLayoutLookMore = Utils.findRequiredViewAsType(source, R.id.layout_look_more, "field 'mLayoutLookMore'", LinearLayout.class);
    target.mSpecialListView = Utils.findRequiredViewAsType(source, R.id.specialListView, "field 'mSpecialListView'", AdjustListView.class);
    target.layoutReadRecently = Utils.findRequiredViewAsType(source, R.id.layout_read_recently, "field 'layoutReadRecently'", LinearLayout.class);
    target.mTvReadContent = Utils.findRequiredViewAsType(source, R.id.tv_read_content, "field 'mTvReadContent'", TextView.class);
    target.mHistoryListView = Utils.findRequiredViewAsType(source, R.id.historyListView, "field 'mHistoryListView'", AdjustListView.class);
    target.mTvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_clean_history, "field 'mTvCleanHistory'", TextView.class);
    target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'mLayoutHistory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSearchActivity target = this.target;
    // A second unbind call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views, so the activity must not
    // use them after unbind.
    target.mySearchView = null;
    target.mAlpha = null;
    target.mSearchHotTags = null;
    target.mLayoutLookMore = null;
    target.mSpecialListView = null;
    target.layoutReadRecently = null;
    target.mTvReadContent = null;
    target.mHistoryListView = null;
    target.mTvCleanHistory = null;
    target.mLayoutHistory = null;
  }
}
