/*
 * Binds CarPictureColorActivity's expandable list, empty view and confirm button by id, looking
 * them up in the window's decor view unless another root view is given. unbind nulls these fields
 * and clears its own target reference.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class CarPictureColorActivity_ViewBinding implements Unbinder {
    private CarPictureColorActivity target;

    public CarPictureColorActivity_ViewBinding(CarPictureColorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CarPictureColorActivity_ViewBinding(CarPictureColorActivity target, View source) {
        this.target = target;

        target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'mExpandableListView'", ExpandableListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
        CarPictureColorActivity target = this.target;
        // A second call finds the target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mExpandableListView = null;
        target.mEmptyView = null;
        target.mTvConfirm = null;
    }
}
