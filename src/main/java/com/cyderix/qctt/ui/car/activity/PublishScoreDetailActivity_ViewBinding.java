/*
 * Connects the views of the score-description screen to the activity's fields and disconnects them
 * again. Each view is looked up by id under a root view and cast to the field's type. A view that
 * is missing or of another type makes the lookup fail at once, not on later use. unbind sets all
 * the fields to null and can be called only once per binding.
 */
package com.cyderix.qctt.ui.car.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.FixedEditText;

public class PublishScoreDetailActivity_ViewBinding implements Unbinder {
  private PublishScoreDetailActivity target;

  @UiThread
  public PublishScoreDetailActivity_ViewBinding(PublishScoreDetailActivity target) {
    // With no root given, lookups search the whole window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishScoreDetailActivity_ViewBinding(PublishScoreDetailActivity target, View source) {
    // The activity is kept so unbind can clear the same fields later.
    this.target = target;

    // The string names the field in the error that is raised if the view is missing.
    target.mTvFaceScore = Utils.findRequiredViewAsType(source, R.id.tv_face_score, "field 'mTvFaceScore'", TextView.class);
    target.mTvFaceAvg = Utils.findRequiredViewAsType(source, R.id.tv_face_avg, "field 'mTvFaceAvg'", TextView.class);
    target.mTvPowerScore = Utils.findRequiredViewAsType(source, R.id.tv_power_score, "field 'mTvPowerScore'", TextView.class);
    target.mTvPowerAvg = Utils.findRequiredViewAsType(source, R.id.tv_power_avg, "field 'mTvPowerAvg'", TextView.class);
    target.mTvSpaceScore = Utils.findRequiredViewAsType(source, R.id.tv_space_score, "field 'mTvSpaceScore'", TextView.class);
    target.mTvSpaceAvg = Utils.findRequiredViewAsType(source, R.id.tv_space_avg, "field 'mTvSpaceAvg'", TextView.class);
    target.mTvManipulateScore = Utils.findRequiredViewAsType(source, R.id.tv_manipulate_score, "field 'mTvManipulateScore'", TextView.class);
    target.mTvManipulateAvg = Utils.findRequiredViewAsType(source, R.id.tv_manipulate_avg, "field 'mTvManipulateAvg'", TextView.class);
    target.mTvConfigureScore = Utils.findRequiredViewAsType(source, R.id.tv_configure_score, "field 'mTvConfigureScore'", TextView.class);
    target.mTvConfigureAvg = Utils.findRequiredViewAsType(source, R.id.tv_configure_avg, "field 'mTvConfigureAvg'", TextView.class);
    target.mTvOilScore = Utils.findRequiredViewAsType(source, R.id.tv_oil_score, "field 'mTvOilScore'", TextView.class);
    target.mTvOilAvg = Utils.findRequiredViewAsType(source, R.id.tv_oil_avg, "field 'mTvOilAvg'", TextView.class);
    // Bound as FixedEditText, so the layout's et_content must be that widget.
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", FixedEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishScoreDetailActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFaceScore = null;
    target.mTvFaceAvg = null;
    target.mTvPowerScore = null;
    target.mTvPowerAvg = null;
    target.mTvSpaceScore = null;
    target.mTvSpaceAvg = null;
    target.mTvManipulateScore = null;
    target.mTvManipulateAvg = null;
    target.mTvConfigureScore = null;
    target.mTvConfigureAvg = null;
    target.mTvOilScore = null;
    target.mTvOilAvg = null;
    target.mEtContent = null;
  }
}
