/*
 * Lets the user pick a car trim from tabs grouped by model year. initViewData reads the model,
 * colour and origin values from the arguments and calls getCarStyleList, whose response goes to
 * dealCarStyleInfo. That method drops empty year groups, builds the tab titles and calls
 * initViewPager, which makes one CarSelectStyleListFragment per year and wires it to
 * selectCarCallBack. The preselected ids, needCheck and the callback are copied into each page
 * when the pages are built, so they must be set before the data arrives. On failure a retry image
 * is shown, and tapping it runs the request again.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.car.entity.CarStyleDataEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.CarAddCompareCallBack;
import com.cyderix.qctt.ui.car.listener.OnSelectCarStyleListener;
import com.cyderix.qctt.ui.car.listener.SelectCarCallBack;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车型
 */
public class CarSelectModelTabFragment extends BaseCustomFragment {

    private TabLayout mTabLayout;
    private CharSequence[] mTitleArr;
    private CustomViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private BaseFragmentPagerAdapter mPagerAdapter;
    private ImageView iv_net_error;
    private LinearLayout layout_car_style_info;
    private TextView tv_total_car;

    private String carId;

    /**
     * Preselected trim ids passed to every year page as style_select_ids.
     */
    private String[] selectWebCompareIds;

    private boolean needCheck; //是否需要添加到选择列表
    /**
     * When true, tapping tv_total_car reports onSelCarInfo(null) instead of a specific trim.
     */
    private boolean isCarTotalClick; //点击总入口车型  还是点击车款比较车型

    private String colorId; //颜色id
    /**
     * Sent to the server as a string; getInt makes it 0 when the argument is missing.
     */
    private int isImgList; //是否为图库页（图库页过来的）

    /**
     * Holds only groups whose value is non-null, filled by dealCarStyleInfo; entry i pairs with
     * mTitleArr[i].
     */
    private List<CarStyleListBean.CarStyleYear> carStyleYearDatas;

    private SelectCarCallBack selectCarCallBack;
    /**
     * Remembers the selected tab, so a pager rebuilt after a later successful request opens the
     * same year again; it is 0 on the first load.
     */
    private int curItemPos;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            curItemPos = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_select_model_tab,null);
    }

    @Override
    public void initViewData() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        mViewPager = (CustomViewPager) findViewById(R.id.mViewPager);
        mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        iv_net_error = (ImageView) findViewById(R.id.iv_net_error);
        layout_car_style_info = (LinearLayout) findViewById(R.id.layout_car_style_info);
        tv_total_car = (TextView) findViewById(R.id.tv_total_car);


        titleBar.setTitle("选择车型");
        Bundle arguments = getArguments();
        if (arguments != null) {
            carId  = arguments.getString("modelId");
            colorId = arguments.getString("colorId");
            isImgList = arguments.getInt("isImgList");
            isCarTotalClick = arguments.getBoolean("isCarTotalClick",false);
        }
        getCarStyleList();
    }

    @Override
    protected void setListener() {
        mViewPager.setNoScroll(true);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        iv_net_error.setOnClickListener(this);
        tv_total_car.setOnClickListener(this);
    }

    /**
     * Pages built before this call get no selection listener, so it must be set before the data
     * arrives.
     */
    public void setClickListener(SelectCarCallBack selectCarCallBack,CarAddCompareCallBack carAddCompareCallBack){
        this.selectCarCallBack = selectCarCallBack;
    }

    public void setWebCompareCarStyleIds(String[] selectWebCompareIds) {
        this.selectWebCompareIds = selectWebCompareIds;
    }


    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // A fresh list on each build keeps a repeated request from adding pages after the old
        // ones.
        mFragmentList = new ArrayList<>();
        int len = mTitleArr.length;
        for (int i = 0; i < len; i++) {

           // Skipping an entry here would leave mTitleArr longer than mFragmentList; the filtering
           // in dealCarStyleInfo keeps the two the same length.
           if (carStyleYearDatas.get(i) == null || carStyleYearDatas.get(i).value == null){
               continue;
           }

            // Each year's trim groups go to the child page as a JSON string inside its arguments.
            String carStyleTypeStr = JsonUtils.object2Json(carStyleYearDatas.get(i).value);

            CarSelectStyleListFragment fragment = new CarSelectStyleListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("style_info",carStyleTypeStr);
            bundle.putStringArray("style_select_ids", selectWebCompareIds);
            bundle.putBoolean("need_check", needCheck);
            fragment.setArguments(bundle);

            if (selectCarCallBack != null){
                // Forwards each page's choice or close request straight to the host callback.
                fragment.setListener(new OnSelectCarStyleListener() {
                    @Override
                    public void onSelCarInfo(CarStyleListBean.CarStyleInfo carInfo) {
                        selectCarCallBack.onSelCarInfo(carInfo);
                    }

                    @Override
                    public void onCloseSelf() {
                        selectCarCallBack.onCloseSelf();
                    }
                });
            }
            mFragmentList.add(fragment);
        }
        // The response can arrive after the fragment is detached, and getChildFragmentManager
        // throws IllegalStateException then, so the pager is only set up while the fragment is
        // added.
        if (isAdded()){
            mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitleArr, getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            // Keeps up to four pages on each side of the current one alive, so moving between
            // nearby years does not recreate them.
            mViewPager.setOffscreenPageLimit(4);
            mTabLayout.setupWithViewPager(mViewPager);
            mViewPager.setCurrentItem(curItemPos);
        }
    }


    private void getCarStyleList() {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", carId);
        params.put("isImgList", isImgList + "");
        params.put("isMainPushCar", "0");

        // The colorId key is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(colorId)){
            params.put("colorId", colorId);
        }

        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarStyleList(params), new RxModelSubscriber<CarStyleDataEntity>() {
            @Override
            protected void onSuccess(CarStyleDataEntity entity) {
                // A null data list is handled in dealCarStyleInfo, which shows a toast.
                dealCarStyleInfo(entity.getData());
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Shows the retry image and hides the content; the retry image runs the request
                // again.
                iv_net_error.setVisibility(View.VISIBLE);
                layout_car_style_info.setVisibility(View.GONE);
            }
        });
    }

    private void dealCarStyleInfo(List<CarStyleListBean.CarStyleYear> list) {

        if (list != null) {
            iv_net_error.setVisibility(View.GONE);
            layout_car_style_info.setVisibility(View.VISIBLE);

            carStyleYearDatas = new ArrayList<>();
            for (CarStyleListBean.CarStyleYear year : list) {
                if (year != null && year.value != null) {
                    carStyleYearDatas.add(year);
                }
            }
            int yearGroupSize = carStyleYearDatas.size();
            mTitleArr = new String[yearGroupSize];

            for (int i = 0; i < yearGroupSize; i++) {
                // Numeric names get the suffix 款, so "2020" becomes "2020款", while a name
                // containing other characters stays unchanged.
                mTitleArr[i] = StringUtils.isNumeric(carStyleYearDatas.get(i).name) ? carStyleYearDatas.get(i).name + "款" : carStyleYearDatas.get(i).name;
            }
            initViewPager();
        }else {
            // No pager is built and the views keep their earlier visibility.
            ToastUtils.showShort("获取数据为空!");
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.iv_net_error:
                getCarStyleList();
                break;
            case R.id.tv_total_car:
                if (selectCarCallBack != null && isCarTotalClick){
                    selectCarCallBack.onSelCarInfo(null);
                }
                break;
        }
    }


    @Override
    protected void onLeftClick() {
        // The left button closes only this page, while the right button calls onCloseTotal.
        if (selectCarCallBack != null){
            selectCarCallBack.onCloseSelf();
        }
    }

    @Override
    protected void onRightClick() {
        if (selectCarCallBack != null){
            selectCarCallBack.onCloseTotal();
        }
    }

    /**
     * Must be called before the data arrives, because the value is copied into each page's
     * need_check argument.
     */
    public void setCarStyleCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

}
