/*
 * Binds the three views that CarDetailModelParamActivity marks with @BindView. The one-argument
 * constructor looks them up from the window's decor view, and each lookup requires the view to
 * exist with the expected type. unbind nulls the fields and the stored activity, so calling unbind
 * a second time throws IllegalStateException.
 */
package com.cyderix.qctt.ui.car.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class CarDetailModelParamActivity_ViewBinding implements Unbinder {
  private CarDetailModelParamActivity target;

  @UiThread
  public CarDetailModelParamActivity_ViewBinding(CarDetailModelParamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDetailModelParamActivity_ViewBinding(CarDetailModelParamActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDetailModelParamActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mWebView = null;
    target.mEmptyView = null;
  }
}
