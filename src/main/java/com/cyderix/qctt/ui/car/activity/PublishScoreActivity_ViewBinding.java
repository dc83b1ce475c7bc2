/*
 * Binds the ten annotated view fields of PublishScoreActivity by resource id under a root view,
 * checking each view's type, and unbind() clears them again. The one-argument constructor uses the
 * activity window's decor view as that root. A binding is used once: after unbind() its target
 * reference is gone and a second call throws.
 */
package com.cyderix.qctt.ui.car.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.view.CarSelectView;

public class PublishScoreActivity_ViewBinding implements Unbinder {
  private PublishScoreActivity target;

  @UiThread
  public PublishScoreActivity_ViewBinding(PublishScoreActivity target) {
    // The decor view is the window's top-level view, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishScoreActivity_ViewBinding(PublishScoreActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or has a different view type, and the
    // quoted field name identifies the failing binding in that error.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.carSelectView = Utils.findRequiredViewAsType(source, R.id.right_drawer, "field 'carSelectView'", CarSelectView.class);
    target.mTvCarModel = Utils.findRequiredViewAsType(source, R.id.tv_car_model, "field 'mTvCarModel'", TextView.class);
    target.mTvCarModelSelect = Utils.findRequiredViewAsType(source, R.id.tv_car_model_select, "field 'mTvCarModelSelect'", TextView.class);
    target.mEtFaceScore = Utils.findRequiredViewAsType(source, R.id.et_face_score, "field 'mEtFaceScore'", EditText.class);
    target.mEtPowerScore = Utils.findRequiredViewAsType(source, R.id.et_power_score, "field 'mEtPowerScore'", EditText.class);
    target.mEtSpaceScore = Utils.findRequiredViewAsType(source, R.id.et_space_score, "field 'mEtSpaceScore'", EditText.class);
    target.mEtManipulateScore = Utils.findRequiredViewAsType(source, R.id.et_manipulate_score, "field 'mEtManipulateScore'", EditText.class);
    target.mEtConfigureScore = Utils.findRequiredViewAsType(source, R.id.et_configure_score, "field 'mEtConfigureScore'", EditText.class);
    target.mEtOilConsumptionScore = Utils.findRequiredViewAsType(source, R.id.et_oil_consumption_score, "field 'mEtOilConsumptionScore'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishScoreActivity target = this.target;
    // target is cleared below, so any second unbind() call lands on this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the binding is
    // released.
    target.mDrawerLayout = null;
    target.carSelectView = null;
    target.mTvCarModel = null;
    target.mTvCarModelSelect = null;
    target.mEtFaceScore = null;
    target.mEtPowerScore = null;
    target.mEtSpaceScore = null;
    target.mEtManipulateScore = null;
    target.mEtConfigureScore = null;
    target.mEtOilConsumptionScore = null;
  }
}
