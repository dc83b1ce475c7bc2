/*
 * Butter Knife binding for SearchActivity: the constructor looks up the eleven views by id in the
 * given root and stores them in the activity's fields, and unbind sets those fields to null. Each
 * lookup fails with an error that names the field if the view is missing or of the wrong type.
 */
package com.cyderix.qctt.ui.home.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.view.CommonSearchView;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.cyderix.qctt.ui.widget.flow.TagFlowLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;
        target.mCommonSearchView = Utils.findRequiredViewAsType(source, R.id.commonSearchView, "field 'mCommonSearchView'", CommonSearchView.class);
        target.mHotLabelRecyclerView = Utils.findRequiredViewAsType(source, R.id.hotLabelRecyclerView, "field 'mHotLabelRecyclerView'", RecyclerView.class);
        target.mTvLookMore = Utils.findRequiredViewAsType(source, R.id.tv_look_more, "field 'mTvLookMore'", TextView.class);
        target.mSpecialListView = Utils.findRequiredViewAsType(source, R.id.specialListView, "field 'mSpecialListView'", AdjustListView.class);
        target.mRelatedWordListView = Utils.findRequiredViewAsType(source, R.id.relateWordListView, "field 'mRelatedWordListView'", ListView.class);
        target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'mLayoutHistory'", LinearLayout.class);
        target.mTvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_clean_history, "field 'mTvCleanHistory'", TextView.class);
        target.mFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.flowTagLayout, "field 'mFlowTagLayout'", TagFlowLayout.class);
        target.mLayoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'mLayoutResult'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so this binding holds no reference to the activity
        // afterwards.
        this.target = null;

        target.mCommonSearchView = null;
        target.mHotLabelRecyclerView = null;
        target.mTvLookMore = null;
        target.mSpecialListView = null;
        target.mRelatedWordListView = null;
        target.mLayoutHistory = null;
        target.mTvCleanHistory = null;
        target.mFlowTagLayout = null;
        target.mLayoutResult = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
