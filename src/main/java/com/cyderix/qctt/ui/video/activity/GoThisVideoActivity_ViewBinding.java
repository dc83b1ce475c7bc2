// Generated code from Butter Knife. Do not modify!
package com.cyderix.qctt.ui.video.activity;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cyderix.qctt.R;
import java.lang.IllegalStateException;
import java.lang.Override;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Butter Knife binding that fills the activity's tab indicator and pager fields from its layout
 * and clears them on unbind.
 */
public class GoThisVideoActivity_ViewBinding implements Unbinder {
  private GoThisVideoActivity target;

  @UiThread
  public GoThisVideoActivity_ViewBinding(GoThisVideoActivity target) {
    // Views are searched in the window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoThisVideoActivity_ViewBinding(GoThisVideoActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has a different class, so a layout
    // mismatch fails at bind time.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoThisVideoActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding stops referencing the activity before the
    // fields are reset.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
