/*
 * Extends the base list binding with the publish icon: the parent first binds the base views from
 * the same source, then this class adds mIvPublish.
 */
package com.cyderix.qctt.ui.car.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseListViewActivity_ViewBinding;

public class CarScoreListActivity_ViewBinding extends BaseListViewActivity_ViewBinding {
  private CarScoreListActivity target;

  @UiThread
  public CarScoreListActivity_ViewBinding(CarScoreListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarScoreListActivity_ViewBinding(CarScoreListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mIvPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'mIvPublish'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarScoreListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This class's own field is cleared before super.unbind releases the base views; a second call
    // throws here first.
    target.mIvPublish = null;

    super.unbind();
  }
}
