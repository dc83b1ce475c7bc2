/*
 * Binds the home page activity's title bar, card and scrolling views from a root view into fields
 * of the target activity, and clears those fields again in unbind. The one-argument constructor
 * uses the window's decor view as the root, so the activity's content view must already be set.
 * The two-argument constructor looks up each id with Utils.findRequiredViewAsType, which throws if
 * a view is missing or has the wrong type. The target reference is the only state: unbind nulls it
 * first, so a second unbind throws IllegalStateException.
 */
package com.cyderix.qctt.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.FollowButton;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TtkHomePageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind; null marks the bindings as cleared.
   */
  private TtkHomePageActivity target;

  public TtkHomePageActivity_ViewBinding(TtkHomePageActivity target) {
    // The decor view contains the whole window hierarchy, so every id below is searched there.
    this(target, target.getWindow().getDecorView());
  }

  public TtkHomePageActivity_ViewBinding(TtkHomePageActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field in its message, rather than leaving a
    // field null for later.
    target.mIvTitleHead = Utils.findRequiredViewAsType(source, R.id.iv_title_head, "field 'mIvTitleHead'", ImageView.class);
    target.mIvTitleLabel = Utils.findRequiredViewAsType(source, R.id.iv_title_label, "field 'mIvTitleLabel'", ImageView.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.mTvTitleAttention = Utils.findRequiredViewAsType(source, R.id.tv_title_attention, "field 'mTvTitleAttention'", FollowButton.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
    target.mLayoutCard = Utils.findRequiredViewAsType(source, R.id.layout_card, "field 'mLayoutCard'", RelativeLayout.class);
    target.mIvCardClose = Utils.findRequiredViewAsType(source, R.id.iv_card_close, "field 'mIvCardClose'", ImageView.class);
    target.mDiscreteScrollView = Utils.findRequiredViewAsType(source, R.id.discreteScrollView, "field 'mDiscreteScrollView'", DiscreteScrollView.class);
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    TtkHomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any repeated unbind stops at the check above instead of
    // running twice.
    this.target = null;

    // Dropping these references means the activity no longer holds its views after unbind.
    target.mIvTitleHead = null;
    target.mIvTitleLabel = null;
    target.mTvTitleName = null;
    target.mTvTitleAttention = null;
    target.mLayoutTitle = null;
    target.mLayoutCard = null;
    target.mIvCardClose = null;
    target.mDiscreteScrollView = null;
    target.mScrollableLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
