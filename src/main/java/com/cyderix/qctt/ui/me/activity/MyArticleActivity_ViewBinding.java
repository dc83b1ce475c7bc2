/*
 * Connects MyArticleActivity's tabLayout and viewPager fields to views found under a root view,
 * and unbind sets both fields back to null. A lookup throws if either id is missing or the view
 * has another type.
 */
package com.cyderix.qctt.ui.me.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyArticleActivity_ViewBinding implements Unbinder {
  private MyArticleActivity target;

  @UiThread
  public MyArticleActivity_ViewBinding(MyArticleActivity target) {
    // When no root is given, the window's decor view is searched, which covers the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyArticleActivity_ViewBinding(MyArticleActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyArticleActivity target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
