/*
 * Binds MainTabActivity's view fields to views found by id, and clears them again. The constructor
 * looks up each id in the given root view, checks its type and stores the view on the activity.
 * unbind nulls the same fields, so the activity holds no views after teardown. Call unbind once
 * after construction; a second call throws.
 */
package com.cyderix.qctt.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.view.VideoUploadView;
import com.cyderix.qctt.ui.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainTabActivity_ViewBinding implements Unbinder {
  private MainTabActivity target;

  @UiThread
  public MainTabActivity_ViewBinding(MainTabActivity target) {
    // With no root given, lookups run against the activity window's decor view, so the content
    // view must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainTabActivity_ViewBinding(MainTabActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so every one of these ids must exist in the layout in use.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mIvCarCover = Utils.findRequiredViewAsType(source, R.id.iv_car_cover, "field 'mIvCarCover'", ImageView.class);
    target.mTvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTvCarName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvGoDetail = Utils.findRequiredViewAsType(source, R.id.tv_go_detail, "field 'mTvGoDetail'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mLayoutScanResult = Utils.findRequiredViewAsType(source, R.id.layout_scan_result, "field 'mLayoutScanResult'", RelativeLayout.class);
    target.mVideoUploadView = Utils.findRequiredViewAsType(source, R.id.videoUploadView, "field 'mVideoUploadView'", VideoUploadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabActivity target = this.target;
    // Clearing target right after the check makes it a one-shot guard: a repeated unbind finds
    // null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvCarCover = null;
    target.mTvCarName = null;
    target.mTvPrice = null;
    target.mTvGoDetail = null;
    target.mIvClose = null;
    target.mLayoutScanResult = null;
    target.mVideoUploadView = null;
  }
}
