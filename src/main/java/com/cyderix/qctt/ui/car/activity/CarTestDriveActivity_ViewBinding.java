/*
 * Binds the drawer layout into CarTestDriveActivity after the parent binding has bound the base
 * web-view screen's views, and clears it on unbind.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity_ViewBinding;

public class CarTestDriveActivity_ViewBinding extends CommonWebViewActivity_ViewBinding {
    private CarTestDriveActivity target;

    public CarTestDriveActivity_ViewBinding(CarTestDriveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CarTestDriveActivity_ViewBinding(CarTestDriveActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        CarTestDriveActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDrawerLayout = null;

        // The parent unbinds last, after this class has released its own field.
        super.unbind();
    }
}
