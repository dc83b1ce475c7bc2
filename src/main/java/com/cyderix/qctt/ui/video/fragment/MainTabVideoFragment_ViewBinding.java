// Generated code from Butter Knife. Do not modify!
package com.cyderix.qctt.ui.video.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.BannerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Butter Knife binding for the video tab fragment. The constructor finds thirteen views in the
 * fragment's inflated layout and stores them in its fields, and unbind sets all of them back to
 * null.
 */
public class MainTabVideoFragment_ViewBinding implements Unbinder {
  private MainTabVideoFragment target;

  /**
   * There is only this two-argument form. The fragment must pass the root view it inflated, so
   * binding belongs after inflation and before any field is used.
   */
  @UiThread
  public MainTabVideoFragment_ViewBinding(MainTabVideoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class. The error
    // message names the field, for example 'mCoordinatorLayout', which points to the layout entry
    // to check.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsingLayout, "field 'mCollapsingLayout'", CollapsingToolbarLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
    target.mTvMoreColumn = Utils.findRequiredViewAsType(source, R.id.tv_more_column, "field 'mTvMoreColumn'", TextView.class);
    target.mLayoutColumn = Utils.findRequiredViewAsType(source, R.id.layout_column, "field 'mLayoutColumn'", LinearLayout.class);
    target.mColumnRecyclerView = Utils.findRequiredViewAsType(source, R.id.columnRecyclerView, "field 'mColumnRecyclerView'", RecyclerView.class);
    // BannerView is an app widget, so the layout must declare that exact class, or a subclass, for
    // the cast to pass.
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.view_banner, "field 'mBannerView'", BannerView.class);
    // The tab indicator and the pager are bound as separate fields, so the fragment links them
    // itself after binding.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mIvRecentFocus = Utils.findRequiredViewAsType(source, R.id.iv_recent_focus, "field 'mIvRecentFocus'", ImageView.class);
    target.mIvCarsSee = Utils.findRequiredViewAsType(source, R.id.iv_cars_see, "field 'mIvCarsSee'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabVideoFragment target = this.target;
    // Guard against a second unbind: with the target already cleared, the call throws rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops the fragment before clearing its fields, so this object keeps no path to
    // the fragment afterwards.
    this.target = null;

    // Nulling every field releases the fragment's hold on the old view tree. The views can then be
    // collected while the fragment lives on, and any later use of a field without binding again
    // hits null.
    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mCollapsingLayout = null;
    target.mRefreshLayout = null;
    target.mLayoutTitle = null;
    target.mTvMoreColumn = null;
    target.mLayoutColumn = null;
    target.mColumnRecyclerView = null;
    target.mBannerView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvRecentFocus = null;
    target.mIvCarsSee = null;
  }
}
