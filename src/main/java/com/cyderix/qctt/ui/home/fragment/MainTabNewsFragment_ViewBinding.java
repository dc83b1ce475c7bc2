/*
 * Binds MainTabNewsFragment's view fields: the constructor finds each view by id in the given root
 * and assigns it to the matching field, and unbind clears all six fields so they no longer point
 * at old views.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainTabNewsFragment_ViewBinding implements Unbinder {
  private MainTabNewsFragment target;

  public MainTabNewsFragment_ViewBinding(MainTabNewsFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, naming the field in the message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mIvChannelMenu = Utils.findRequiredViewAsType(source, R.id.iv_channel_menu, "field 'mIvChannelMenu'", ImageView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
    target.mTvTopSearch = Utils.findRequiredViewAsType(source, R.id.tv_top_search, "field 'mTvTopSearch'", TextView.class);
    target.mIvPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'mIvPublish'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainTabNewsFragment target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvChannelMenu = null;
    target.mLayoutTitle = null;
    target.mTvTopSearch = null;
    target.mIvPublish = null;
  }
}
