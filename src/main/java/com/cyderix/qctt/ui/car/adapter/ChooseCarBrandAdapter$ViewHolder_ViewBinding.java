/*
 * Binds the three views of ChooseCarBrandAdapter.ViewHolder from a row view by id and clears them
 * again on unbind. The constructor fills the fields through Utils.findRequiredViewAsType, which
 * fails with a message naming the field when a view is missing or of another type. unbind nulls
 * the same fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.cyderix.qctt.ui.car.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class ChooseCarBrandAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChooseCarBrandAdapter.ViewHolder target;

    @UiThread
    public ChooseCarBrandAdapter$ViewHolder_ViewBinding(ChooseCarBrandAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvCarIndex = Utils.findRequiredViewAsType(source, R.id.tv_car_index, "field 'tvCarIndex'", TextView.class);
        target.ivCarIcon = Utils.findRequiredViewAsType(source, R.id.iv_car_icon, "field 'ivCarIcon'", ImageView.class);
        // The name field is looked up under tv_car_style_name, the same id its @BindView uses.
        target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_style_name, "field 'tvCarName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseCarBrandAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran; the target is cleared before the fields so this
        // check catches every repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCarIndex = null;
        target.ivCarIcon = null;
        target.tvCarName = null;
    }
}
