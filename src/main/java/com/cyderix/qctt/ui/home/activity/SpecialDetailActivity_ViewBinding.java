/*
 * Binds SpecialDetailActivity's four view fields by resource id from a root view, failing if a
 * view is missing or of the wrong type. The one-argument constructor uses the activity window's
 * decor view as that root. unbind nulls the fields and can run only once.
 */
package com.cyderix.qctt.ui.home.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.FullBannerView;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SpecialDetailActivity_ViewBinding implements Unbinder {
  private SpecialDetailActivity target;

  public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target, View source) {
    this.target = target;

    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.view_banner, "field 'mBannerView'", FullBannerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    SpecialDetailActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollableLayout = null;
    target.mBannerView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
