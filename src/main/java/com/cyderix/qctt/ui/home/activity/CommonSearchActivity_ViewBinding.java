/*
 * Binds the four view fields of CommonSearchActivity by id, looking them up either in the window's
 * decor view or in a given root, and nulls them again in unbind.
 */
package com.cyderix.qctt.ui.home.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.view.CommonSearchView;

public class CommonSearchActivity_ViewBinding implements Unbinder {
  private CommonSearchActivity target;

  @UiThread
  public CommonSearchActivity_ViewBinding(CommonSearchActivity target) {
    // The decor view covers the whole window, so the lookups succeed only after the layout has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonSearchActivity_ViewBinding(CommonSearchActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different class.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.commonSearchView, "field 'mSearchView'", CommonSearchView.class);
    target.mTvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_clean_history, "field 'mTvCleanHistory'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'mLayoutHistory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSearchActivity target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mTvCleanHistory = null;
    target.mListView = null;
    target.mLayoutHistory = null;
  }
}
