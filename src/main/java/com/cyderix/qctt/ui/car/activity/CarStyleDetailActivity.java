/*
 * Shows the detail screen for one car style. It reads the model and style ids from the launching
 * intent and builds two pager tabs, dealers and owner comments, which receive the same ids. It
 * then requests the style info from the server. When the response arrives it is kept in entity and
 * fills the header: picture, image count, prices, and a conventional-vehicle spec block, a
 * new-energy block, or both. The calculator, picture and parameter buttons do nothing until that
 * response is stored, and the scroll layout's active container follows the selected page.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.car.entity.CarStyleDetailEntity;
import com.cyderix.qctt.ui.car.entity.NewEnergy;
import com.cyderix.qctt.ui.car.entity.Tradition;
import com.cyderix.qctt.ui.car.fragment.CarCommentListFragment;
import com.cyderix.qctt.ui.car.fragment.CarDealerListFragment;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;
import com.cyderix.qctt.ui.widget.tablayout.CarDetailNavigator;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 车款详情
 */
public class CarStyleDetailActivity extends BaseCustomActivity {
    @BindView(R.id.iv_car_pic)
    ImageView mIvCarPic;
    @BindView(R.id.tv_style_name)
    TextView mTvStyleName;
    @BindView(R.id.tv_img_num)
    TextView mTvImgNum;
    @BindView(R.id.tv_refer_price)
    TextView mTvReferPrice;
    @BindView(R.id.tv_official_price)
    TextView mTvOfficialPrice;
    @BindView(R.id.iv_calc)
    ImageView mIvCalc;
    @BindView(R.id.tv_motor)
    TextView mTvMotor;
    @BindView(R.id.tv_type_normal)
    TextView mTvTypeNormal;
    @BindView(R.id.tv_oil)
    TextView mTvOil;
    @BindView(R.id.tv_accelerate)
    TextView mTvAccelerate;
    @BindView(R.id.tv_power)
    TextView mTvPower;
    /**
     * Bound as a TextView despite the field name; clicking it opens the parameter page, the same
     * as mIvParamsEnergy.
     */
    @BindView(R.id.iv_params_normal)
    TextView mIvParamsNormal;
    @BindView(R.id.layout_info_normal)
    LinearLayout mLayoutInfoNormal;
    @BindView(R.id.tv_endurance)
    TextView mTvEndurance;
    @BindView(R.id.tv_type_energy)
    TextView mTvTypeEnergy;
    @BindView(R.id.tv_fast)
    TextView mTvFast;
    @BindView(R.id.tv_power_energy)
    TextView mTvPowerEnergy;
    @BindView(R.id.tv_slow)
    TextView mTvSlow;
    @BindView(R.id.iv_params_energy)
    TextView mIvParamsEnergy;
    @BindView(R.id.layout_info_energy)
    LinearLayout mLayoutInfoEnergy;
    @BindView(R.id.mTabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.mViewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout mScrollLayout;

    /**
     * Index 0 is the dealer list and index 1 the comment list, matching mTitles. Every fragment
     * added here is cast to ScrollableHelper.ScrollableContainer, so it must implement that
     * interface or the cast throws.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab titles, in the same order as mFragmentList; the adapter and the navigator both read this
     * array.
     */
    private String[] mTitles = new String[]{"经销商", "车主说说"};
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Holds the last successful server response and stays null until then; every click handler
     * checks it before acting.
     */
    private CarStyleDetailEntity entity;
    /**
     * Stays null if the intent lacks the extra, and is then passed on as null to the fragments,
     * the request and the launched screens.
     */
    private String modelId;
    private String styleId;

    @Override
    protected void onActivityCreated() {
        // The layout must contain every id in the view binding, because each lookup there is
        // required and fails if the view is missing.
        setContentView(R.layout.activity_car_style_detail);
    }

    @Override
    protected void initViewData(Bundle savedState) {
        MobclickAgent.onEvent(context, "CarStyleDetail");
        // The ids must be read before the fragments are built, because getBundle copies the
        // current field values into each fragment's arguments.
        Intent intent = getIntent();
        if (intent != null) {
            modelId = intent.getStringExtra("model_id");
            styleId = intent.getStringExtra("model_style_id");
        }
        titleBar.setTitle("车型详情");

        CarDealerListFragment dealerListFragment = new CarDealerListFragment();
        // Each fragment gets its own Bundle from a separate getBundle call, so the two sets of
        // arguments are never shared.
        dealerListFragment.setArguments(getBundle());
        mFragmentList.add(dealerListFragment);
        CarCommentListFragment commentListFragment = new CarCommentListFragment();
        commentListFragment.setArguments(getBundle());
        mFragmentList.add(commentListFragment);
        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With a limit equal to the page count (2), both fragments stay alive while the user
        // swipes, so neither is torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        CarDetailNavigator carDetailNavigator = new CarDetailNavigator(this, mViewPager, mTitles);
        mTabLayout.setNavigator(carDetailNavigator);
        // Links the indicator to the pager, so scrolling and selecting pages move the tab
        // highlight and tapping a tab changes the page.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        // Page 0 is shown first and no page-selected event fires for it, so its container is set
        // here by hand.
        mScrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(0));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swaps the scroll layout's inner scrollable to the newly shown fragment, so
                // vertical scrolling keeps following the visible list.
                mScrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(position));
            }
        });
        // Started last, once every view and the pager are set up, because the success callback
        // writes straight into those views.
        requestStyleInfoTask();
    }

    /**
     * Builds a fresh Bundle on each call from the current modelId and styleId, using the same keys
     * the intent was read with.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("model_id", modelId);
        bundle.putString("model_style_id", styleId);
        return bundle;
    }

    @Override
    protected void setListener() {
        // These four views are the only ids that onClickEvent handles; each one is wired with this
        // activity as the listener.
        mIvCalc.setOnClickListener(this);
        mIvParamsNormal.setOnClickListener(this);
        mIvParamsEnergy.setOnClickListener(this);
        mIvCarPic.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_calc:
                if (entity != null) {
                    Intent intent = new Intent(context, CarCalculatorActivity.class);
                    // Passes the whole response to the calculator screen as one JSON string under
                    // "style_info".
                    intent.putExtra("style_info", JsonUtils.object2Json(entity));
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_car_pic:
                if (entity != null) {
                    Intent intent = new Intent(context, CarPictureAlbumActivity.class);
                    intent.putExtra("model_id", modelId);
                    intent.putExtra("model_style_id", styleId);
                    // The album screen gets the ids from the intent, while the model name comes
                    // from the loaded response.
                    intent.putExtra("model_name", entity.model_name);
                    context.startActivity(intent);
                }
                break;
            // Both parameter buttons share one branch and open the same page.
            case R.id.iv_params_normal:
            case R.id.iv_params_energy:
                if (entity != null) {
                    Intent intent = new Intent(context, CarDetailParamActivity.class);
                    intent.putExtra("model_id", modelId);
                    // The page address is the configured base URL with styleId appended directly.
                    intent.putExtra("url", ConfigHelper.getSysConfig().getCarstyleduibiUrl() + styleId);
                    intent.putExtra("title", entity.getName());
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 车款信息
     */
    public void requestStyleInfoTask() {
        // Request parameters: the style id and the stored province value as "city".
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", styleId);
        params.put("city", CitySpHelper.getProVince());
        ApiClient.request(this, ApiFactory.create(CarApi.class).getStyleInfo(params), new RxModelSubscriber<CarStyleDetailEntity>() {
            // Failures are ignored. entity then stays null, the buttons stay inert, and the views
            // keep whatever the layout shows by default.
            @Override
            protected void onFailure(int code, String message) {
            }

            @Override
            protected void onSuccess(CarStyleDetailEntity model) {
                // Storing the response here is what enables the three click handlers.
                entity = model;
                // Only the first URL that StringUtils.getFirstPicUrl picks from the img value is
                // loaded into the header picture.
                ImageLoadHelper.loadSmallCornerImage(context, StringUtils.getFirstPicUrl(model.getImg()), mIvCarPic);
                // The count badge is hidden only when the value is exactly "0". For example, "12"
                // shows "12", and "0" hides the badge.
                if (!TextUtils.equals("0", entity.getNum())) {
                    mTvImgNum.setVisibility(View.VISIBLE);
                    mTvImgNum.setText(entity.getNum());
                } else {
                    mTvImgNum.setVisibility(View.GONE);
                }
                mTvStyleName.setText(model.getName());
                //官方价格
                String official_price = entity.official_price;
                // When StringUtils.constant reports a match for the price, the placeholder text is
                // shown in its place. The label prefix is always added.
                if (StringUtils.constant(official_price, "暂无")) {
                    official_price = "暂无";
                }
                mTvOfficialPrice.setText("官方价：" + official_price);
                //参考价格
                String refer_price = entity.refer_price;
                // There are two visual states: a placeholder in gray at 12sp, or the price in
                // yellow at 14sp with a suffix. For example, "10" becomes "10起".
                if (StringUtils.constant(refer_price, "暂无")) {
                    mTvReferPrice.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                    mTvReferPrice.setTextSize(12);
                    mTvReferPrice.setText("暂无");
                } else {
                    mTvReferPrice.setTextColor(ContextCompat.getColor(context, R.color.text_yellow));
                    mTvReferPrice.setTextSize(14);
                    mTvReferPrice.setText(refer_price + "起");
                }
                Tradition tradition = model.getTradition();
                NewEnergy newEnergy = model.getNewEnergy();
                // If neither block came back, an empty Tradition is made up, so the conventional
                // block still shows with each field in its missing state.
                if (tradition == null && newEnergy == null) {
                    tradition = new Tradition();
                }
                // The two checks are independent, so a response that carries both blocks shows
                // both layouts.
                if (tradition != null) {
                    //传统汽车
                    mLayoutInfoNormal.setVisibility(View.VISIBLE);
                    //发动机
                    if (!TextUtils.isEmpty(tradition.getMotor())) {
                        mTvMotor.setText(tradition.getMotor());
                        UiHelper.clearDrawable(context, mTvMotor);
                        mTvMotor.setTextSize(14);
                    } else {
                        mTvMotor.setText("");
                        UiHelper.addDrawableRight(context, mTvMotor, R.mipmap.ic_text_line);
                        mTvMotor.setTextSize(12);
                    }
                    //燃料类型
                    if (!TextUtils.isEmpty(tradition.getFuelTypeStr())) {
                        mTvTypeNormal.setText(tradition.getFuelTypeStr());
                        UiHelper.clearDrawable(context, mTvTypeNormal);
                        mTvTypeNormal.setTextSize(14);
                    } else {
                        mTvTypeNormal.setText("");
                        UiHelper.addDrawableRight(context, mTvTypeNormal, R.mipmap.ic_text_line);
                        mTvTypeNormal.setTextSize(12);
                    }
                    //百公里油耗
                    if (!TextUtils.isEmpty(tradition.getPerf_ZongHeYouHao())) {
                        // The unit is appended to the raw string; for example, "6.5" becomes
                        // "6.5L".
                        mTvOil.setText(tradition.getPerf_ZongHeYouHao() + "L");
                        UiHelper.clearDrawable(context, mTvOil);
                        mTvOil.setTextSize(14);
                    } else {
                        mTvOil.setText("");
                        UiHelper.addDrawableRight(context, mTvOil, R.mipmap.ic_text_line);
                        mTvOil.setTextSize(12);
                    }
                    //百公里加速时间
                    if (!TextUtils.isEmpty(tradition.getPerf_AccelerateTime()) && !TextUtils.equals(tradition.getPerf_AccelerateTime(), "0")) {
                        mTvAccelerate.setText(tradition.getPerf_AccelerateTime() + "s");
                        UiHelper.clearDrawable(context, mTvAccelerate);
                        mTvAccelerate.setTextSize(14);
                    } else {
                        mTvAccelerate.setText("");
                        UiHelper.addDrawableRight(context, mTvAccelerate, R.mipmap.ic_text_line);
                        mTvAccelerate.setTextSize(12);
                    }
                    //最大输出功率（KW）
                    if (!TextUtils.isEmpty(tradition.getPower())) {
                        // The raw power string gets "kw" appended; for example, "110" becomes
                        // "110kw".
                        mTvPower.setText(tradition.getPower() + "kw");
                        UiHelper.clearDrawable(context, mTvPower);
                        mTvPower.setTextSize(14);
                    } else {
                        mTvPower.setText("");
                        UiHelper.addDrawableRight(context, mTvPower, R.mipmap.ic_text_line);
                        mTvPower.setTextSize(12);
                    }
                } else {
                    // Reached only when the response has no tradition block but does have a
                    // newEnergy block.
                    mLayoutInfoNormal.setVisibility(View.GONE);
                }
                if (newEnergy != null) {
                    //新能源汽车
                    mLayoutInfoEnergy.setVisibility(View.VISIBLE);
                    //最大续航里程
                    if (!TextUtils.isEmpty(newEnergy.getEndurance())) {
                        // The range string gets "km" appended; for example, "400" becomes "400km".
                        mTvEndurance.setText(newEnergy.getEndurance() + "km");
                        UiHelper.clearDrawable(context, mTvEndurance);
                        mTvEndurance.setTextSize(14);
                    } else {
                        mTvEndurance.setText("");
                        UiHelper.addDrawableRight(context, mTvEndurance, R.mipmap.ic_text_line);
                        mTvEndurance.setTextSize(12);
                    }
                    //燃料类型
                    if (!TextUtils.isEmpty(newEnergy.getFuelTypeStr())) {
                        mTvTypeEnergy.setText(newEnergy.getFuelTypeStr());
                        UiHelper.clearDrawable(context, mTvTypeEnergy);
                        mTvTypeEnergy.setTextSize(14);
                    } else {
                        mTvTypeEnergy.setText("");
                        UiHelper.addDrawableRight(context, mTvTypeEnergy, R.mipmap.ic_text_line);
                        mTvTypeEnergy.setTextSize(12);
                    }
                    //快充时间
                    if (!TextUtils.isEmpty(newEnergy.getFast())) {
                        // Charging times are shown with "h" appended to the raw value.
                        mTvFast.setText(newEnergy.getFast() + "h");
                        UiHelper.clearDrawable(context, mTvFast);
                        mTvFast.setTextSize(14);
                    } else {
                        mTvFast.setText("");
                        UiHelper.addDrawableRight(context, mTvFast, R.mipmap.ic_text_line);
                        mTvFast.setTextSize(12);
                    }
                    //慢充时间
                    if (!TextUtils.isEmpty(newEnergy.getNormal())) {
                        mTvSlow.setText(newEnergy.getNormal() + "h");
                        UiHelper.clearDrawable(context, mTvSlow);
                        mTvSlow.setTextSize(14);
                    } else {
                        mTvSlow.setText("");
                        UiHelper.addDrawableRight(context, mTvSlow, R.mipmap.ic_text_line);
                        mTvSlow.setTextSize(12);
                    }
                    //电机峰值功率
                    if (!TextUtils.isEmpty(newEnergy.getPower())) {
                        // The peak power uses the same "kw" suffix as the conventional block but
                        // lives in its own view.
                        mTvPowerEnergy.setText(newEnergy.getPower() + "kw");
                        UiHelper.clearDrawable(context, mTvPowerEnergy);
                        mTvPowerEnergy.setTextSize(14);
                    } else {
                        mTvPowerEnergy.setText("");
                        UiHelper.addDrawableRight(context, mTvPowerEnergy, R.mipmap.ic_text_line);
                        mTvPowerEnergy.setTextSize(12);
                    }
                } else {
                    // Hides the new-energy layout when the response has no newEnergy block,
                    // including the case where an empty Tradition was made up above.
                    mLayoutInfoEnergy.setVisibility(View.GONE);
                }
            }
        });
    }
}
