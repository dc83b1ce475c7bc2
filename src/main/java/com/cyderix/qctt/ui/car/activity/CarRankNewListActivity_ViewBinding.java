/*
 * Binds the tab indicator and custom view pager fields of CarRankNewListActivity to the views with
 * ids tabLayout and viewPager, and nulls them again on unbind. The one-argument constructor
 * searches the window's decor view, so it only finds the views once the activity's content view
 * has been set.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CarRankNewListActivity_ViewBinding implements Unbinder {
  private CarRankNewListActivity target;

  public CarRankNewListActivity_ViewBinding(CarRankNewListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarRankNewListActivity_ViewBinding(CarRankNewListActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    CarRankNewListActivity target = this.target;
    // Unbind works once per binding: a second call throws instead of touching a target that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
