/*
 * Finds the brand name and logo views of the comment detail screen and stores them in the
 * activity's fields, after the parent binding has done its own lookups. Unbind clears them before
 * calling the parent's unbind.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity_ViewBinding;

/**
 * @desc: 车主说说详情webActivity_ViewBinding
 */
public class CarCommentDetailWebActivity_ViewBinding extends CommonWebViewActivity_ViewBinding {
  private CarCommentDetailWebActivity target;

  public CarCommentDetailWebActivity_ViewBinding(CarCommentDetailWebActivity target) {
    // Without a given root, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CarCommentDetailWebActivity_ViewBinding(CarCommentDetailWebActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups are required: a missing view, or one of another type, makes the lookup throw.
    target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mTvBrandName'", TextView.class);
    target.mIvBrandLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'mIvBrandLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarCommentDetailWebActivity target = this.target;
    // A second unbind throws, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBrandName = null;
    target.mIvBrandLogo = null;

    super.unbind();
  }
}
