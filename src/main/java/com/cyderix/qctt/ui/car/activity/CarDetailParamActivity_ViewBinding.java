/*
 * Looks up the drawer, web view and empty view of CarDetailParamActivity by id and stores them in
 * the activity's fields. unbind clears them again, and the binding holds the activity in target
 * until then.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class CarDetailParamActivity_ViewBinding implements Unbinder {
  private CarDetailParamActivity target;

  /**
   * The window's decor view is the search root, so any view in the activity's layout can be found.
   */
  public CarDetailParamActivity_ViewBinding(CarDetailParamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarDetailParamActivity_ViewBinding(CarDetailParamActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or its view has another type,
    // and names the quoted field in the error.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    CarDetailParamActivity target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mWebView = null;
    target.mEmptyView = null;
  }
}
