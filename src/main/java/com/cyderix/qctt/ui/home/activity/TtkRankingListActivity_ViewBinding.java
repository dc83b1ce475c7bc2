// Generated code from Butter Knife. Do not modify!
package com.cyderix.qctt.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;
import java.lang.IllegalStateException;
import java.lang.Override;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Copies four views from the activity's layout into its fields when constructed, and unbind sets
 * those fields back to null.
 */
public class TtkRankingListActivity_ViewBinding implements Unbinder {
  private TtkRankingListActivity target;

  @UiThread
  public TtkRankingListActivity_ViewBinding(TtkRankingListActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TtkRankingListActivity_ViewBinding(TtkRankingListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error's message.
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mIvTitleIntro = Utils.findRequiredViewAsType(source, R.id.iv_title_intro, "field 'mIvTitleIntro'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TtkRankingListActivity target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer holds the activity.
    this.target = null;

    target.mScrollableLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvTitleIntro = null;
  }
}
