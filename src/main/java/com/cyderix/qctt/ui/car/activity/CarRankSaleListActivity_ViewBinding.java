/*
 * Binds CarRankSaleListActivity's tabLayout and viewPager views to its mTabLayout and mViewPager
 * fields, and nulls both on unbind. The one-argument constructor looks them up under the window's
 * decor view, so the content view must already be set.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CarRankSaleListActivity_ViewBinding implements Unbinder {
  private CarRankSaleListActivity target;

  public CarRankSaleListActivity_ViewBinding(CarRankSaleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarRankSaleListActivity_ViewBinding(CarRankSaleListActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    CarRankSaleListActivity target = this.target;
    // Only the first unbind succeeds; later calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
