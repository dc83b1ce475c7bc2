/*
 * Butter Knife binding for CarDetailActivity that fills 30 of its view fields by id from a root
 * view and clears them again. The one-argument constructor searches the whole window's decor view,
 * and the two-argument form searches any given root. unbind nulls every field it set, and a second
 * unbind call throws. Each lookup must find a view of the stated type, or construction fails
 * before the activity can use any field.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.view.CarEnergyView;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.TextBannerView;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;
import com.cyderix.qctt.ui.widget.share.CarModelShareView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CarDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null by unbind, and a null value marks the bindings as
   * cleared.
   */
  private CarDetailActivity target;

  @UiThread
  public CarDetailActivity_ViewBinding(CarDetailActivity target) {
    // Uses the decor view as the search root so views anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDetailActivity_ViewBinding(CarDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not the given class, and
    // the quoted field name appears in the error message. Every id in this constructor must
    // therefore exist in the layout that is already set.
    target.mIvTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'mIvTitleBack'", ImageView.class);
    target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTvCarName'", TextView.class);
    target.mTvCarIntro = Utils.findRequiredViewAsType(source, R.id.tv_car_intro, "field 'mTvCarIntro'", TextView.class);
    target.mTvReferPrice = Utils.findRequiredViewAsType(source, R.id.tv_refer_price, "field 'mTvReferPrice'", TextView.class);
    target.mTvOfficialPrice = Utils.findRequiredViewAsType(source, R.id.tv_official_price, "field 'mTvOfficialPrice'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mCarEnergyView = Utils.findRequiredViewAsType(source, R.id.carEnergyView, "field 'mCarEnergyView'", CarEnergyView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
    target.mCarShareView = Utils.findRequiredViewAsType(source, R.id.carShareView, "field 'mCarShareView'", CarModelShareView.class);
    target.mLayoutParamsInfo = Utils.findRequiredViewAsType(source, R.id.layout_params_info, "field 'mLayoutParamsInfo'", LinearLayout.class);
    target.mTopViewPager = Utils.findRequiredViewAsType(source, R.id.topViewPager, "field 'mTopViewPager'", ViewPager.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mTvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'mTvPicCount'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mScrollLayout'", ScrollableLayout.class);
    target.mLayoutTitleParent = Utils.findRequiredViewAsType(source, R.id.layout_title_parent, "field 'mLayoutTitleParent'", LinearLayout.class);
    target.mTvLevelRank = Utils.findRequiredViewAsType(source, R.id.tv_level_rank, "field 'mTvLevelRank'", TextView.class);
    target.mCardLevel = Utils.findRequiredViewAsType(source, R.id.card_level, "field 'mCardLevel'", LinearLayout.class);
    target.mTvShuoCount = Utils.findRequiredViewAsType(source, R.id.tv_shuo_count, "field 'mTvShuoCount'", TextView.class);
    target.mCardShuo = Utils.findRequiredViewAsType(source, R.id.card_shuo, "field 'mCardShuo'", LinearLayout.class);
    target.mTvCarParams = Utils.findRequiredViewAsType(source, R.id.tv_car_params, "field 'mTvCarParams'", TextView.class);
    target.mCardParams = Utils.findRequiredViewAsType(source, R.id.card_params, "field 'mCardParams'", LinearLayout.class);
    target.mTvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_key_word, "field 'mTvKeyword'", TextBannerView.class);
    target.mTvCompare = Utils.findRequiredViewAsType(source, R.id.tv_compare, "field 'mTvCompare'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.mLayoutPointer = Utils.findRequiredViewAsType(source, R.id.layout_pointer, "field 'mLayoutPointer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied, then nulled before the views are cleared, so any later unbind call sees
    // null and throws.
    CarDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each reference set in the constructor is nulled here so the activity holds no views after
    // unbinding. A field added to the constructor needs a matching line in this list.
    target.mIvTitleBack = null;
    target.mIvCollect = null;
    target.mIvShare = null;
    target.mTvTitle = null;
    target.mTvCarName = null;
    target.mTvCarIntro = null;
    target.mTvReferPrice = null;
    target.mTvOfficialPrice = null;
    target.mTvLocation = null;
    target.mCarEnergyView = null;
    target.mLayoutTitle = null;
    target.mCarShareView = null;
    target.mLayoutParamsInfo = null;
    target.mTopViewPager = null;
    target.mRadioGroup = null;
    target.mTvPicCount = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mScrollLayout = null;
    target.mLayoutTitleParent = null;
    target.mTvLevelRank = null;
    target.mCardLevel = null;
    target.mTvShuoCount = null;
    target.mCardShuo = null;
    target.mTvCarParams = null;
    target.mCardParams = null;
    target.mTvKeyword = null;
    target.mTvCompare = null;
    target.rootView = null;
    target.mLayoutPointer = null;
  }
}
