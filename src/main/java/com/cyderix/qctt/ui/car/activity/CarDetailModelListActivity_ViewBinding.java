/*
 * Looks up the tab indicator, pager and empty view by id and stores them in the activity's fields,
 * throwing if a view is missing or has the wrong type. The one-argument constructor searches the
 * window's decor view, so the content view must already be set. unbind clears those fields.
 */
package com.cyderix.qctt.ui.car.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CarDetailModelListActivity_ViewBinding implements Unbinder {
  private CarDetailModelListActivity target;

  @UiThread
  public CarDetailModelListActivity_ViewBinding(CarDetailModelListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDetailModelListActivity_ViewBinding(CarDetailModelListActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDetailModelListActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mEmptyView = null;
  }
}
