/*
 * Binds each annotated view field of CarStyleDetailActivity to its view in the inflated hierarchy,
 * and nulls them all again on unbind. Every lookup is required: findRequiredViewAsType fails if
 * the id is absent or the view is not of the stated class. One binding object serves a single
 * unbind.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CarStyleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; being null is what marks the bindings as already
   * released.
   */
  private CarStyleDetailActivity target;

  public CarStyleDetailActivity_ViewBinding(CarStyleDetailActivity target) {
    // Searches from the window's decor view, so it only succeeds after the activity's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  public CarStyleDetailActivity_ViewBinding(CarStyleDetailActivity target, View source) {
    this.target = target;

    target.mIvCarPic = Utils.findRequiredViewAsType(source, R.id.iv_car_pic, "field 'mIvCarPic'", ImageView.class);
    target.mTvStyleName = Utils.findRequiredViewAsType(source, R.id.tv_style_name, "field 'mTvStyleName'", TextView.class);
    target.mTvImgNum = Utils.findRequiredViewAsType(source, R.id.tv_img_num, "field 'mTvImgNum'", TextView.class);
    target.mTvReferPrice = Utils.findRequiredViewAsType(source, R.id.tv_refer_price, "field 'mTvReferPrice'", TextView.class);
    target.mTvOfficialPrice = Utils.findRequiredViewAsType(source, R.id.tv_official_price, "field 'mTvOfficialPrice'", TextView.class);
    target.mIvCalc = Utils.findRequiredViewAsType(source, R.id.iv_calc, "field 'mIvCalc'", ImageView.class);
    target.mTvMotor = Utils.findRequiredViewAsType(source, R.id.tv_motor, "field 'mTvMotor'", TextView.class);
    target.mTvTypeNormal = Utils.findRequiredViewAsType(source, R.id.tv_type_normal, "field 'mTvTypeNormal'", TextView.class);
    target.mTvOil = Utils.findRequiredViewAsType(source, R.id.tv_oil, "field 'mTvOil'", TextView.class);
    target.mTvAccelerate = Utils.findRequiredViewAsType(source, R.id.tv_accelerate, "field 'mTvAccelerate'", TextView.class);
    target.mTvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'mTvPower'", TextView.class);
    // The expected class here is TextView, so the view with this id in the layout must be a
    // TextView subclass or the lookup fails.
    target.mIvParamsNormal = Utils.findRequiredViewAsType(source, R.id.iv_params_normal, "field 'mIvParamsNormal'", TextView.class);
    target.mLayoutInfoNormal = Utils.findRequiredViewAsType(source, R.id.layout_info_normal, "field 'mLayoutInfoNormal'", LinearLayout.class);
    target.mTvEndurance = Utils.findRequiredViewAsType(source, R.id.tv_endurance, "field 'mTvEndurance'", TextView.class);
    target.mTvTypeEnergy = Utils.findRequiredViewAsType(source, R.id.tv_type_energy, "field 'mTvTypeEnergy'", TextView.class);
    target.mTvFast = Utils.findRequiredViewAsType(source, R.id.tv_fast, "field 'mTvFast'", TextView.class);
    target.mTvPowerEnergy = Utils.findRequiredViewAsType(source, R.id.tv_power_energy, "field 'mTvPowerEnergy'", TextView.class);
    target.mTvSlow = Utils.findRequiredViewAsType(source, R.id.tv_slow, "field 'mTvSlow'", TextView.class);
    target.mIvParamsEnergy = Utils.findRequiredViewAsType(source, R.id.iv_params_energy, "field 'mIvParamsEnergy'", TextView.class);
    target.mLayoutInfoEnergy = Utils.findRequiredViewAsType(source, R.id.layout_info_energy, "field 'mLayoutInfoEnergy'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mScrollLayout'", ScrollableLayout.class);
  }

  @Override
  public void unbind() {
    CarStyleDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target was cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the object no longer points at the activity even while
    // the fields are being reset.
    this.target = null;

    // Each field is nulled so the activity holds no view references after unbinding; code that
    // touches these fields later must expect null.
    target.mIvCarPic = null;
    target.mTvStyleName = null;
    target.mTvImgNum = null;
    target.mTvReferPrice = null;
    target.mTvOfficialPrice = null;
    target.mIvCalc = null;
    target.mTvMotor = null;
    target.mTvTypeNormal = null;
    target.mTvOil = null;
    target.mTvAccelerate = null;
    target.mTvPower = null;
    target.mIvParamsNormal = null;
    target.mLayoutInfoNormal = null;
    target.mTvEndurance = null;
    target.mTvTypeEnergy = null;
    target.mTvFast = null;
    target.mTvPowerEnergy = null;
    target.mTvSlow = null;
    target.mIvParamsEnergy = null;
    target.mLayoutInfoEnergy = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mScrollLayout = null;
  }
}
