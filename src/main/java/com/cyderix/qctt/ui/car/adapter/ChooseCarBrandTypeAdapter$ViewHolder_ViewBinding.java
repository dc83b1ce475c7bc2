/*
 * ButterKnife binding for ChooseCarBrandTypeAdapter.ViewHolder: the constructor fills the holder's
 * four view fields from the row view by id, and unbind sets them back to null.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class ChooseCarBrandTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseCarBrandTypeAdapter.ViewHolder target;

  public ChooseCarBrandTypeAdapter$ViewHolder_ViewBinding(ChooseCarBrandTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or belongs to a different view type.
    target.tvCarIndex = Utils.findRequiredViewAsType(source, R.id.tv_car_index, "field 'tvCarIndex'", TextView.class);
    target.ivCarIcon = Utils.findRequiredViewAsType(source, R.id.iv_car_icon, "field 'ivCarIcon'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_style_name, "field 'tvCarName'", TextView.class);
    target.tvCarCount = Utils.findRequiredViewAsType(source, R.id.tv_car_count, "field 'tvCarCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseCarBrandTypeAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarIndex = null;
    target.ivCarIcon = null;
    target.tvCarName = null;
    target.tvCarCount = null;
  }
}
