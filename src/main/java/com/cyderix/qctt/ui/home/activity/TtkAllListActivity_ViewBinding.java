/*
 * Looks up three views in an activity's layout and stores them in its fields, then clears them on
 * unbind. Binding happens entirely in the constructor, and unbind may run only once.
 */
package com.cyderix.qctt.ui.home.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class TtkAllListActivity_ViewBinding implements Unbinder {
  private TtkAllListActivity target;

  public TtkAllListActivity_ViewBinding(TtkAllListActivity target) {
    // Uses the window's decor view as the root in which the views are searched.
    this(target, target.getWindow().getDecorView());
  }

  public TtkAllListActivity_ViewBinding(TtkAllListActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the quoted field.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mLeftListView = Utils.findRequiredViewAsType(source, R.id.leftListView, "field 'mLeftListView'", ListView.class);
    target.mRelateAuthorListView = Utils.findRequiredViewAsType(source, R.id.relateAuthorListView, "field 'mRelateAuthorListView'", ListView.class);
  }

  @Override
  public void unbind() {
    TtkAllListActivity target = this.target;
    // A repeat call fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mLeftListView = null;
    target.mRelateAuthorListView = null;
  }
}
