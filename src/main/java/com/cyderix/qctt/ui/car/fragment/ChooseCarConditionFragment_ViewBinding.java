/*
 * Butter Knife binding for ChooseCarConditionFragment. The constructor finds each of the five
 * annotated views in source by id and assigns it to the fragment's field. unbind sets those fields
 * back to null, so the fragment stops holding the views.
 */
package com.cyderix.qctt.ui.car.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;

/**
 * 选择车系
 */
public class ChooseCarConditionFragment_ViewBinding implements Unbinder {
    private ChooseCarConditionFragment target;

    @UiThread
    public ChooseCarConditionFragment_ViewBinding(ChooseCarConditionFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or the view has another type, and names
        // the field in its message.
        target.mTvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'mTvReset'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", LinearLayout.class);
        target.mSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectRecyclerView, "field 'mSelectRecyclerView'", RecyclerView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PinnedHeaderListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChooseCarConditionFragment target = this.target;
        // A second unbind call fails fast because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvReset = null;
        target.mTvCount = null;
        target.mLayoutProgress = null;
        target.mSelectRecyclerView = null;
        target.mListView = null;
    }
}
