/*
 * Binds and clears the two view fields of BaseShortVideoPagerActivity. The constructor looks up
 * each view by id inside the given root and fails if a view is missing or has the wrong type.
 * unbind nulls the fields so the activity no longer holds its views.
 */
package com.cyderix.qctt.ui.video.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyderix.qctt.R;

public class BaseShortVideoPagerActivity_ViewBinding implements Unbinder {
    private BaseShortVideoPagerActivity target;

    public BaseShortVideoPagerActivity_ViewBinding(BaseShortVideoPagerActivity target) {
        // Uses the window's decor view as the root, so this must run after setContentView has
        // inflated the layout.
        this(target, target.getWindow().getDecorView());
    }

    public BaseShortVideoPagerActivity_ViewBinding(BaseShortVideoPagerActivity target,
                                                   View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        BaseShortVideoPagerActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mViewPager = null;
    }
}
