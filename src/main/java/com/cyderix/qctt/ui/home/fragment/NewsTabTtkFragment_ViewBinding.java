/*
 * Links the view fields of NewsTabTtkFragment to views in a root view by resource id, and clears
 * them again. The constructor looks up all twelve ids with findRequiredViewAsType, which fails
 * when a view is missing or has another type. unbind sets the same fields to null and works only
 * once.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.CustomRadioButton;
import com.cyderix.qctt.ui.widget.CustomViewPager;

public class NewsTabTtkFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks these bindings as cleared.
   */
  private NewsTabTtkFragment target;

  /**
   * The fragment's bound fields stay null until this runs, so it must come before initViewData and
   * setListener use them.
   */
  public NewsTabTtkFragment_ViewBinding(NewsTabTtkFragment target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the id is missing or has the wrong
    // type.
    target.mTvTtkRanking = Utils.findRequiredViewAsType(source, R.id.tv_ttk_ranking, "field 'mTvTtkRanking'", TextView.class);
    target.mTvMyFollow = Utils.findRequiredViewAsType(source, R.id.tv_my_follow, "field 'mTvMyFollow'", TextView.class);
    target.mTvTtkNew = Utils.findRequiredViewAsType(source, R.id.tv_ttk_new, "field 'mTvTtkNew'", TextView.class);
    target.mTvTtkHot = Utils.findRequiredViewAsType(source, R.id.tv_ttk_hot, "field 'mTvTtkHot'", TextView.class);
    target.mIvTobeTtk = Utils.findRequiredViewAsType(source, R.id.iv_tobe_ttk, "field 'mIvTobeTtk'", ImageView.class);
    target.mRbHotRcmd = Utils.findRequiredViewAsType(source, R.id.rb_hot_rcmd, "field 'mRbHotRcmd'", CustomRadioButton.class);
    target.mRbHotLatest = Utils.findRequiredViewAsType(source, R.id.rb_hot_latest, "field 'mRbHotLatest'", CustomRadioButton.class);
    target.mRbHotMicro = Utils.findRequiredViewAsType(source, R.id.rb_hot_micro, "field 'mRbHotMicro'", CustomRadioButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsingLayout, "field 'mCollapsingLayout'", CollapsingToolbarLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    NewsTabTtkFragment target = this.target;
    // A second call throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTtkRanking = null;
    target.mTvMyFollow = null;
    target.mTvTtkNew = null;
    target.mTvTtkHot = null;
    target.mIvTobeTtk = null;
    target.mRbHotRcmd = null;
    target.mRbHotLatest = null;
    target.mRbHotMicro = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;
    target.mCollapsingLayout = null;
    target.mCoordinatorLayout = null;
  }
}
