/*
 * Binds CarDetailStyleTabListFragment's tab RecyclerView and SimpleListView from the inflated
 * layout by id, and clears them on unbind. Butter Knife's findRequiredViewAsType throws if either
 * view is missing or has the wrong type. unbind works only once: a second call finds target null
 * and throws IllegalStateException.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.SimpleListView;

public class CarDetailStyleTabListFragment_ViewBinding implements Unbinder {
    private CarDetailStyleTabListFragment target;

    public CarDetailStyleTabListFragment_ViewBinding(CarDetailStyleTabListFragment target,
                                                     View source) {
        this.target = target;

        target.mTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tabRecyclerView, "field 'mTabRecyclerView'", RecyclerView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", SimpleListView.class);
    }

    @Override
    public void unbind() {
        CarDetailStyleTabListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Target is nulled before the fields, so a repeat unbind is detected by the check above.
        this.target = null;

        target.mTabRecyclerView = null;
        target.mListView = null;
    }
}
