/*
 * Binds the views of MainTabCarFragment's layout to its fields and clears them again. The
 * constructor looks up each id in the given source view and casts it to the field's type, failing
 * if one is missing; unbind nulls every field it set and may be called only once.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainTabCarFragment_ViewBinding implements Unbinder {
  private MainTabCarFragment target;

  public MainTabCarFragment_ViewBinding(MainTabCarFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mTvCarScan = Utils.findRequiredViewAsType(source, R.id.tv_car_scan, "field 'mTvCarScan'", TextView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainTabCarFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvSearch = null;
    target.mTvCarScan = null;
    target.mLayoutTitle = null;
  }
}
