/*
 * Butter Knife view binding for RecentFocusActivity: the constructor looks up six views by id in a
 * source view and assigns them to the activity's fields, and unbind clears those fields again. The
 * one-argument constructor uses the activity window's decor view as the source. Each lookup uses
 * findRequiredViewAsType, which fails at bind time when a view is missing or has the wrong type.
 */
package com.cyderix.qctt.ui.video.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.CustomViewPager;

public class RecentFocusActivity_ViewBinding implements Unbinder {
  private RecentFocusActivity target;

  public RecentFocusActivity_ViewBinding(RecentFocusActivity target) {
    // The decor view is the root of the whole window, so every id the activity inflated can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public RecentFocusActivity_ViewBinding(RecentFocusActivity target, View source) {
    this.target = target;

    target.mBgTop = Utils.findRequiredViewAsType(source, R.id.bg_top, "field 'mBgTop'", ImageView.class);
    target.mLayoutRecent = Utils.findRequiredViewAsType(source, R.id.layout_recent, "field 'mLayoutRecent'", RelativeLayout.class);
    target.mLayoutCars = Utils.findRequiredViewAsType(source, R.id.layout_cars, "field 'mLayoutCars'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsingLayout, "field 'mCollapsingLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    RecentFocusActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    target.mBgTop = null;
    target.mLayoutRecent = null;
    target.mLayoutCars = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;
    target.mCollapsingLayout = null;
  }
}
