/*
 * Binds the fragment's SimpleListView field from the view tree and clears it on unbind. unbind
 * works only once, and a second call throws IllegalStateException.
 */
package com.cyderix.qctt.ui.car.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.SimpleListView;

public class CarSelectVehiclesFragment_ViewBinding implements Unbinder {
    private CarSelectVehiclesFragment target;

    @UiThread
    public CarSelectVehiclesFragment_ViewBinding(CarSelectVehiclesFragment target, View source) {
        this.target = target;

        // Fails with an error naming the field if the view is missing or has another type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.simpleListView, "field 'mListView'", SimpleListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarSelectVehiclesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind fail the null check above.
        this.target = null;

        target.mListView = null;
    }
}
