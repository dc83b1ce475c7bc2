/*
 * Lists every style of one car model in swipeable tabs, one tab per group returned by the style
 * list request. It also tracks a comparison set and shows its size on the title bar's right
 * button. initViewData reads the model id and title from the intent, loads the comparison list
 * from CarCacheHelper, then requests the styles. setStyleData rebuilds the fragments, titles,
 * adapter and tab navigator from the response. Fragments report back through carAddCompareCallBack
 * to refresh the comparison count, open the calculator or open the low-price page.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.car.entity.CarStyleDataEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.fragment.CarDetailModelListFragment;
import com.cyderix.qctt.ui.car.listener.CarAddCompareCallBack;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.tablayout.ScaleTransitionPagerTitleView;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * <b>功能描述：</b>车源所有车型 <br>
 */
public class CarDetailModelListActivity extends BaseCustomActivity {

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.emptyView)
    EmptyView mEmptyView;

    /**
     * The title bar's right text view, reused as the comparison button; its clicks arrive in
     * onRightClick.
     */
    private TextView mTvCompete;
    // 标题
    private String[] mTitles;
    /**
     * The groups from the last successful load; onFailure checks them to decide whether to show
     * the error view.
     */
    private List<CarStyleListBean.CarStyleYear> styleList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private BaseFragmentPagerAdapter mFragmentAdapter;
    //请求参数
    private String title;
    private String carId;

    /**
     * The comparison set, taken from CarCacheHelper or from CarCompareActivity's result;
     * compareCount mirrors its size and is 0 when it is null.
     */
    private List<CarStyleListBean.CarStyleInfo> compareList;
    private int compareCount = 0;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_params_list);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mTvCompete = titleBar.getTvRight();
        mTvCompete.setTextSize(14);
        mTvCompete.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        mTvCompete.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            carId = intent.getStringExtra("model_id");
        }
        titleBar.setTitle(title + "全部车型");
        // The compare state is seeded from the cache before the first setCompareNum, so the button
        // shows the stored count at once.
        List<CarStyleListBean.CarStyleInfo> compareCarList = CarCacheHelper.getCompareCarList();
        if (compareCarList != null) {
            compareList = compareCarList;
            compareCount = compareList == null ? 0 : compareList.size();
        } else {
            compareList = new ArrayList<>();
            compareCount = 0;
        }

        ViewCompat.setElevation(titleBar, 0f);
        setCompareNum();
        requestStyleList();
    }

    @Override
    protected void setListener() {
        // Tapping the empty or error view retries the style request.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestStyleList();
            }
        });
    }

    @Override
    protected void onRightClick() {
        MobclickAgent.onEvent(context, "SelectCarContrast");
        Intent intent = new Intent(context, CarCompareActivity.class);
        // The comparison list travels as JSON under "compareInfo" with request code 205, and
        // onActivityResult reads it back from the same key.
        intent.putExtra("compareInfo", JsonUtils.object2Json(compareList));
        startActivityForResult(intent, 205);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    // 请求车型配置列表
    private void requestStyleList() {

        HashMap<String, String> param = new HashMap<>();
        param.put("id", carId);
        param.put("isMainPushCar","1");

        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarStyleList(param), new RxModelSubscriber<CarStyleDataEntity>() {
            @Override
            protected void onSuccess(CarStyleDataEntity entity) {
                setStyleData(entity.getData());
            }

            @Override
            protected void onFailure(int type, String msg) {
                // The empty view appears on error only when no groups have loaded yet, so a failed
                // retry keeps the existing tabs. Type 401 shows the empty status; any other type
                // shows the error status.
                if (styleList.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    EmptyBean emptyBean = new EmptyBean();
                    if (type == 401) {
                        emptyBean.setStatus(EmptyBean.Status.EMPTY);
                    } else {
                        emptyBean.setStatus(EmptyBean.Status.ERROR);
                    }
                    mEmptyView.showEmptyStatus(emptyBean);
                }
            }
        });
    }


    /**
     * 设置车型配置数据
     *
     * @param yearList 车型配置数据
     */
    private void setStyleData(List<CarStyleListBean.CarStyleYear> yearList) {
        // mTitles is sized from yearList before the loop fills it, so the title count always
        // matches the fragment count.
        mTitles = new String[yearList.size()];
        styleList.clear();
        styleList.addAll(yearList);

        // An empty response shows the empty status but still builds an adapter with zero pages.
        if (styleList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            EmptyBean emptyBean = new EmptyBean();
            emptyBean.setStatus(EmptyBean.Status.EMPTY);
            mEmptyView.showEmptyStatus(emptyBean);
            mEmptyView.setVisibility(View.VISIBLE);
        }

        //重要：清空数据
        mFragments.clear();

        // mFragments was cleared just above; without that, a reload would append new pages after
        // the old ones and break their alignment with the titles. The first title is used as is,
        // as is any non-numeric name, and later numeric names get the 款 suffix: names "X", "7",
        // "8" give "X", "7款", "8款".
        for (int i = 0; i < yearList.size(); i++) {
            if (i == 0 || !StringUtils.isNumeric(yearList.get(i).name)) {
                mTitles[i] = yearList.get(i).name;
            } else {
                mTitles[i] = yearList.get(i).name + "款";
            }
            // Each fragment gets its group's styles as JSON plus the model id and title, passed
            // through its arguments bundle.
            String carStyleInfo = JsonUtils.object2Json(yearList.get(i).value);
            CarDetailModelListFragment carDetailModelListFragment = new CarDetailModelListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("carId", carId);
            bundle.putString("carName", title);
            bundle.putString("carStyleInfo", carStyleInfo);
            carDetailModelListFragment.setArguments(bundle);
            mFragments.add(carDetailModelListFragment);

            // The callback field is initialised when the activity is constructed, so every
            // fragment receives it.
            if (carAddCompareCallBack != null) {
                carDetailModelListFragment.setCallBackClickListener(carAddCompareCallBack);
            }
        }

        // A new adapter is built on each load, holding the rebuilt fragment list and titles.
        mFragmentAdapter = new BaseFragmentPagerAdapter(mFragments, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);

        //顶部新栏
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // With adjust mode off, tabs keep their own widths and scroll instead of sharing the width
        // evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.text_gray));
                scaleTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.app_main_color));
                scaleTransitionPagerTitleView.setText(mTitles[index]);
                scaleTransitionPagerTitleView.setTextSize(14);
                // A minimum scale of 1 keeps unselected titles full size, so only the colours set
                // above mark the selected tab.
                scaleTransitionPagerTitleView.setMinScale(1f);
                // The first tab gets 20dp on the left, the last gets 20dp on the right, and inner
                // sides get 10dp; with a single tab only the first branch applies, giving 20dp
                // left and 10dp right.
                if (index == 0) {
                    scaleTransitionPagerTitleView.setPadding(DisplayUtils.dp2px(20), 0, DisplayUtils.dp2px(10), 0);
                } else if (index == mTitles.length - 1) {
                    scaleTransitionPagerTitleView.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(20), 0);
                } else {
                    scaleTransitionPagerTitleView.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
                }

                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });

                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A line height of 0 hides the indicator line.
                indicator.setLineHeight(0);
                return indicator;
            }
        });

        mTabLayout.setNavigator(commonNavigator);
        // Binding keeps the tab selection and the pager position in step in both directions.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    // 加入对比回调
    private CarAddCompareCallBack carAddCompareCallBack = new CarAddCompareCallBack() {

        // compareList is rebuilt from the cache instead of having carStyleInfo added to it, so the
        // count shows whatever the cache holds after the fragment's tap. notifyDataSetChanged then
        // lets the pages refresh.
        @Override
        public void onAddCompareCallback(ImageView ivCarAdd, CarStyleListBean.CarStyleInfo carStyleInfo) {
            MobclickAgent.onEvent(context, "SelectCarDetailAddContrast");
            List<CarStyleListBean.CarStyleInfo> compareCarList = CarCacheHelper.getCompareCarList();
            if (compareCarList != null) {
                compareList = compareCarList;
            } else {
                compareList = new ArrayList<>();
            }

            compareCount = compareList == null ? 0 : compareList.size();
            setCompareNum();
            mFragmentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBuyCarCallback(CarStyleListBean.CarStyleInfo carStyleInfo) {
            MobclickAgent.onEvent(context, "SelectCarDetailCalculator");
            Intent intent = new Intent(context, CarCalculatorActivity.class);
            // The tapped style goes to the calculator as JSON under "style_info".
            intent.putExtra("style_info", JsonUtils.object2Json(carStyleInfo));
            context.startActivity(intent);
        }

        @Override
        public void onLowPriceCallback(CarStyleListBean.CarStyleInfo carStyleInfo) {
            MobclickAgent.onEvent(context, "SelectCarDetailFloorPrice");
            Intent intent = new Intent(context, CarDetailLowPriceActivity.class);
            // The extras carId, carStyleId and name match what CarDetailLowPriceActivity reads.
            // The name joins model_name and name with a space, the same format that activity uses
            // after a drawer selection.
            String name = carStyleInfo.model_name + " " + carStyleInfo.name;
            intent.putExtra("carId", carId);
            intent.putExtra("carStyleId", carStyleInfo.sid);
            intent.putExtra("name", name);
            context.startActivity(intent);
        }
    };

    // 设置标题显示
    private void setCompareNum() {
        // A count of zero shows "PK" in black; a count of 3 shows "PK" with "(3)" on a second line
        // in the main colour.
        if (compareCount == 0) {
            mTvCompete.setText("PK");
            mTvCompete.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        } else {
            mTvCompete.setText("PK\n(" + compareCount + ")");
            mTvCompete.setTextColor(ContextCompat.getColor(context, R.color.app_main_color));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //比较返回也要改变状态
        if (requestCode == 205 && resultCode == 206) {
            // Only result code 206 from request 205 updates state. The TypeToken keeps the list's
            // element type for the JSON decode, and a null decode leaves the count at 0.
            Type type = new TypeToken<List<CarStyleListBean.CarStyleInfo>>() {
            }.getType();
            compareList = (List<CarStyleListBean.CarStyleInfo>) JsonUtils.json2Object(data.getStringExtra("compareInfo"), type);
            compareCount = compareList == null ? 0 : compareList.size();
            setCompareNum();
        }
    }
}
