/*
 * Finds the publish button of the comment list screen, stores it in the activity's field and
 * clears it on unbind; a second unbind throws.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

/**
 * 车主说说列表ViewBinding
 */
public class CarCommentListActivity_ViewBinding implements Unbinder {
  private CarCommentListActivity target;

  public CarCommentListActivity_ViewBinding(CarCommentListActivity target) {
    // Defaults the lookup root to the window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CarCommentListActivity_ViewBinding(CarCommentListActivity target, View source) {
    this.target = target;

    // The lookup throws if the view is missing or is not an ImageView.
    target.mIvPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'mIvPublish'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarCommentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPublish = null;
  }
}
