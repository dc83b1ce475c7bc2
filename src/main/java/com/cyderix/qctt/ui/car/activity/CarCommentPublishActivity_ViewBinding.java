/*
 * Finds the thirteen views of the comment publish screen and stores them in the activity's fields.
 * These are the car style, price, city, time and fuel fields, the comment text with its word
 * count, the image grid, the drawer layout and the car picker drawer. Unbind sets each of them
 * back to null.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.view.CarSelectDrawerView;
import com.cyderix.qctt.ui.widget.AdjustGridView;

/**
 * 车主说说发布ViewBinding
 */
public class CarCommentPublishActivity_ViewBinding implements Unbinder {
  private CarCommentPublishActivity target;

  public CarCommentPublishActivity_ViewBinding(CarCommentPublishActivity target) {
    // The one-argument form looks views up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CarCommentPublishActivity_ViewBinding(CarCommentPublishActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one not of the named type, throws with the field
    // name in its message.
    target.mTvCarStyle = Utils.findRequiredViewAsType(source, R.id.tv_car_style, "field 'mTvCarStyle'", TextView.class);
    target.mTvWan = Utils.findRequiredViewAsType(source, R.id.tv_wan, "field 'mTvWan'", TextView.class);
    target.mEtCarPrice = Utils.findRequiredViewAsType(source, R.id.et_car_price, "field 'mEtCarPrice'", EditText.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvOil = Utils.findRequiredViewAsType(source, R.id.tv_oil, "field 'mTvOil'", TextView.class);
    target.mLayoutOil = Utils.findRequiredViewAsType(source, R.id.layout_oil, "field 'mLayoutOil'", LinearLayout.class);
    target.mEtOilAvg = Utils.findRequiredViewAsType(source, R.id.et_oil_avg, "field 'mEtOilAvg'", EditText.class);
    target.mTvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'mTvWordCount'", TextView.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", AdjustGridView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    // The view with the id right_drawer is stored as the car picker drawer.
    target.mCarSelectDrawerView = Utils.findRequiredViewAsType(source, R.id.right_drawer, "field 'mCarSelectDrawerView'", CarSelectDrawerView.class);
  }

  @Override
  public void unbind() {
    CarCommentPublishActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity no longer holds these views after unbind.
    target.mTvCarStyle = null;
    target.mTvWan = null;
    target.mEtCarPrice = null;
    target.mTvCity = null;
    target.mTvTime = null;
    target.mTvOil = null;
    target.mLayoutOil = null;
    target.mEtOilAvg = null;
    target.mTvWordCount = null;
    target.mEtComment = null;
    target.mGridView = null;
    target.mDrawerLayout = null;
    target.mCarSelectDrawerView = null;
  }
}
