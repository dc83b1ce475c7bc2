/*
 * Binds LaunchLiveActivity's tab strip and pager fields by id and nulls them on unbind. A second
 * unbind throws, because the target is cleared on the first.
 */
package com.cyderix.qctt.ui.live.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LaunchLiveActivity_ViewBinding implements Unbinder {
  private LaunchLiveActivity target;

  /**
   * Looks views up from the activity's decor view, so the layout must already be set.
   */
  public LaunchLiveActivity_ViewBinding(LaunchLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LaunchLiveActivity_ViewBinding(LaunchLiveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing or has the wrong type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LaunchLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
