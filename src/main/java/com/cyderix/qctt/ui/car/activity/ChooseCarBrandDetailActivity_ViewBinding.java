/*
 * Binds the tab indicator and the view pager into ChooseCarBrandDetailActivity from the given root
 * view, and nulls both on unbind.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ChooseCarBrandDetailActivity_ViewBinding implements Unbinder {
    private ChooseCarBrandDetailActivity target;

    public ChooseCarBrandDetailActivity_ViewBinding(ChooseCarBrandDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseCarBrandDetailActivity_ViewBinding(ChooseCarBrandDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or of another type, so a layout
        // change that drops these ids fails at bind time.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ChooseCarBrandDetailActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
