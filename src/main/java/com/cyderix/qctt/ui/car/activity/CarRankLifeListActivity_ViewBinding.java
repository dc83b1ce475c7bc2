/*
 * Binds the tab indicator and view pager fields of the driving-range ranking activity by id, and
 * nulls them on unbind. A second unbind throws because the target reference has already been
 * cleared.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CarRankLifeListActivity_ViewBinding implements Unbinder {
    private CarRankLifeListActivity target;

    public CarRankLifeListActivity_ViewBinding(CarRankLifeListActivity target) {
        // The activity window's decor view serves as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public CarRankLifeListActivity_ViewBinding(CarRankLifeListActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with this type.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    }

    @Override
    public void unbind() {
        CarRankLifeListActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
