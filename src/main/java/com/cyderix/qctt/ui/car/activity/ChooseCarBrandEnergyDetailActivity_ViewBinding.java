/*
 * Binds the pinned-header list and the empty view into ChooseCarBrandEnergyDetailActivity, and
 * nulls both on unbind.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class ChooseCarBrandEnergyDetailActivity_ViewBinding implements Unbinder {
    private ChooseCarBrandEnergyDetailActivity target;

    public ChooseCarBrandEnergyDetailActivity_ViewBinding(ChooseCarBrandEnergyDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseCarBrandEnergyDetailActivity_ViewBinding(ChooseCarBrandEnergyDetailActivity target, View source) {
        this.target = target;

        // If either id is missing from the layout, binding throws here, before initViewData uses
        // the views.
        target.mCarBrandModelListView = Utils.findRequiredViewAsType(source, R.id.pinnedHeaderListView, "field 'mCarBrandModelListView'", PinnedHeaderListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        ChooseCarBrandEnergyDetailActivity target = this.target;
        if (target == null) {
            // A second unbind throws "Bindings already cleared." instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields lets the activity's views be released, and code that uses them after
        // unbind meets null.
        target.mCarBrandModelListView = null;
        target.mEmptyView = null;
    }
}
