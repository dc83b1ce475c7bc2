/*
 * Butter Knife binding for MainTabChooseCarFragment. The constructor looks up eight views in
 * source by id, casts each to its declared type and stores it in the matching fragment field. The
 * views include the list, refresh layout, drawer, wave side bar and series expandable list. unbind
 * reverses this by setting all eight fields to null after clearing target.
 */
package com.cyderix.qctt.ui.car.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.CustomListView;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;

/**
 * 首页—选择车系
 */
public class MainTabChooseCarFragment_ViewBinding implements Unbinder {
    private MainTabChooseCarFragment target;

    @UiThread
    public MainTabChooseCarFragment_ViewBinding(MainTabChooseCarFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, so the layout must contain all eight ids.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", CustomListView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'mSideBar'", WaveSideBar.class);
        target.mCarSeriesExListView = Utils.findRequiredViewAsType(source, R.id.carSeriesExListView, "field 'mCarSeriesExListView'", ExpandableListView.class);
        target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
        target.mTvCarPk = Utils.findRequiredViewAsType(source, R.id.tv_car_pk, "field 'mTvCarPk'", TextView.class);
        target.mTvCarScan = Utils.findRequiredViewAsType(source, R.id.tv_car_scan, "field 'mTvCarScan'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainTabChooseCarFragment target = this.target;
        // Calling unbind twice throws, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mRefreshLayout = null;
        target.mDrawerLayout = null;
        target.mSideBar = null;
        target.mCarSeriesExListView = null;
        target.mIvSearch = null;
        target.mTvCarPk = null;
        target.mTvCarScan = null;
    }
}
