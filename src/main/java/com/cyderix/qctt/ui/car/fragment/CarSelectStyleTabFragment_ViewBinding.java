/*
 * ButterKnife binding for CarSelectStyleTabFragment. The constructor finds the tab strip, pager,
 * error image and content layout by id in the inflated view and assigns them to the fragment. It
 * throws if any of them is missing or has the wrong type. unbind nulls the same four fields and
 * clears the target.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CarSelectStyleTabFragment_ViewBinding implements Unbinder {
  private CarSelectStyleTabFragment target;

  public CarSelectStyleTabFragment_ViewBinding(CarSelectStyleTabFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mIvNetError = Utils.findRequiredViewAsType(source, R.id.iv_net_error, "field 'mIvNetError'", ImageView.class);
    target.mLayoutCarStyleInfo = Utils.findRequiredViewAsType(source, R.id.layout_car_style_info, "field 'mLayoutCarStyleInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CarSelectStyleTabFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvNetError = null;
    target.mLayoutCarStyleInfo = null;
  }
}
