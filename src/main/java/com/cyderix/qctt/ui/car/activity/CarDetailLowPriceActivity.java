/*
 * Shows dealer quotes for one car style in a paged list, under a header that holds the style name
 * and the source city. The launching intent supplies the model id, style id and display name. The
 * city comes from the stored province or, if there is none, from a device location fix that the
 * server resolves to a city. Tapping the style opens a right-side drawer with a model selector
 * whose callback swaps the style id and refreshes the list. Tapping the city opens a picker whose
 * result refreshes the list when the stored city changed.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.car.adapter.CarDetailLowPriceAdapter;
import com.cyderix.qctt.ui.car.entity.CarLowPriceEntity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.fragment.CarSelectModelTabFragment;
import com.cyderix.qctt.ui.car.listener.SelectCarCallBack;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.LocationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <b>功能描述：</b>车详情-底部询价Activity <br>
 */
public class CarDetailLowPriceActivity extends BaseListViewActivity {

    private TextView mTvCarType;
    private TextView mTvCity;
    /**
     * One list instance is handed to the adapter and registered with the refresh layout, so all
     * three share it.
     */
    private List<CarLowPriceEntity> dataList = new ArrayList<>();
    private CarDetailLowPriceAdapter mAdapter;
    private DrawerLayout mDrawerLayout;
    private String carId;
    private String carStyleId;
    private String name;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_low_price);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The header is inflated without a parent and added to the list, so the style and city
        // labels scroll with the rows.
        View headerView = View.inflate(context, R.layout.header_car_low_price, null);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        mTvCarType = (TextView) headerView.findViewById(R.id.tv_car_type);
        mTvCity = (TextView) headerView.findViewById(R.id.tv_car_city);
        mListView.addHeaderView(headerView);
        Intent intent = getIntent();
        // The extras keyed carId, carStyleId and name match the ones CarDetailModelListActivity
        // puts when it opens this screen.
        if (intent != null) {
            carId = intent.getStringExtra("carId");
            carStyleId = intent.getStringExtra("carStyleId");
            name = intent.getStringExtra("name");
        }
        //车源地定位
        if (CitySpHelper.isSelectedProvince()) {
            // A stored province takes priority; only when none is stored is a location lookup
            // started.
            mTvCity.setText(CitySpHelper.getProVince());
        } else {
            requestLocation();
        }
        //车型
        mTvCarType.setText(name);
        //侧滑
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        titleBar.setTitle("询底价");
        mAdapter = new CarDetailLowPriceAdapter(context, dataList);
        // Registering links the list, the adapter and an empty placeholder to the refresh layout,
        // which receives both outcomes of requestDataListTask.
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean());
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.divider_line_space_left_right);
        mListView.setDivider(drawable);
        mListView.setDividerHeight(1);
        // The first page is requested directly here, without waiting for a pull to refresh.
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        mTvCarType.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        // Pull to refresh reruns the same request, sending whatever page number getPageNum returns
        // at that moment.
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                requestDataListTask();
            }
        });

        // The lock mode follows the drawer: unlocked while open so it can be swiped shut, and
        // locked closed again once shut so the edge swipe stays disabled.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {


            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_car_type:
                //车型筛选
                MobclickAgent.onEvent(context, "SelectCarDetailFloorPriceModels");
                openDrawerLayout();
                break;
            case R.id.tv_car_city:
                //城市
                MobclickAgent.onEvent(context, "SelectCarDetailSelectCity");
                openChooseCity();
                break;
            default:
        }
    }

    /**
     * 侧滑筛选
     */
    private void openDrawerLayout() {
        // Each open replaces the content frame with a new fragment carrying carId as modelId, so
        // the selector starts fresh every time.
        CarSelectModelTabFragment fragment = new CarSelectModelTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("modelId", carId);
        fragment.setArguments(bundle);
        fragment.setClickListener(selectCarCallBack, null);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 使用Fragment中的方法开启一个事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment).commit();
        mDrawerLayout.openDrawer(Gravity.RIGHT);//开启侧滑导航栏
        // Also unlocked here, before onDrawerOpened fires, so the drawer can be swiped while it is
        // still opening.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * 关闭侧滑
     */
    public void closeDrawerLayout() {
        // Closes only when the right drawer is open, so the callbacks below can call it without
        // checking first.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Only the close and style-selection events act on this screen; the model, name, detail and
     * collection events do nothing.
     */
    private SelectCarCallBack selectCarCallBack = new SelectCarCallBack() {
        @Override
        public void onSelectCarModel(CarModelEntity carModelList) {

        }

        @Override
        public void onCallback(String carModelName) {
        }

        @Override
        public void onCloseSelf() {
            closeDrawerLayout();
        }

        @Override
        public void onCarDetailInfo(String modelId, String modelName, String styleId) {

        }

        @Override
        public void onCloseTotal() {
            closeDrawerLayout();
        }

        @Override
        public void openMyCollection() {
        }

        @Override
        public void onSelCarInfo(CarStyleListBean.CarStyleInfo info) {
            // The drawer closes first, then the new style id and label are stored; for model_name
            // "A" and name "B" the label becomes "A B". The refresh that follows sends the new
            // carStyleId.
            closeDrawerLayout();
            carStyleId = info.sid;
            name = info.model_name + " " + info.name;
            mTvCarType.setText(name);
            mRefreshLayout.autoRefresh();
        }
    };


    @Override
    public void requestDataListTask() {
        // 1、设置参数
        HashMap<String, String> param = new HashMap<>(16);
        // The style id, city and page are all read at call time, so a new style, city or page
        // takes effect on the next request.
        param.put("id", carStyleId);
        param.put("city", CitySpHelper.getProVince());
        param.put("page", mRefreshLayout.getPageNum());
        // 2、发送异步请求
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarDealerList(param), new RxModelSubscriber<Pager<CarLowPriceEntity>>() {
            @Override
            protected void onSuccess(Pager<CarLowPriceEntity> data) {
                // The pager and the failure type go to the refresh layout unchanged; this activity
                // does no parsing of its own.
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int type, String msg) {
                mRefreshLayout.onRefreshFailure(type);
            }
        });
    }


    // 请求定位
    private void requestLocation() {
        // When isShowLocationDialog returns false, no location is requested and the city label
        // keeps its layout text.
        if (CitySpHelper.isShowLocationDialog()) {
            LocationUtils.requestLocation(context, new LocationUtils.LocationResultListener() {
                @Override
                public void onLocationResult(BDLocation location) {
                    // The raw city name from the location fix is sent to the server to get the
                    // app's own city entry.
                    String city = location.getCity();
                    requestExactCityTask(city);
                }

                @Override
                public void onLocationFailure(int errorCode) {
                    // A location failure shows a fixed default city text but stores nothing.
                    mTvCity.setText("北京");
                }
            });
        }
    }

    /**
     * 获得精确的定位城市
     */
    private void requestExactCityTask(String city) {
        // 1、设置参数
        HashMap<String, String> param = new HashMap<>(16);
        param.put("localCity", city);
        ParameterUtils.filterParameter(param);
        // 2、发送异步请求
        ApiClient.request(this, ApiFactory.create(AppApi.class).getExactCity(param), new RxModelSubscriber<CityEntity>() {
            // On success the returned name is both saved as the local province and shown; on
            // failure only the default text is shown and nothing is saved.
            @Override
            protected void onSuccess(CityEntity data) {
                //更新定位地址
                CitySpHelper.setLocalProvince(data.getCityName());
                mTvCity.setText(data.getCityName());
            }

            @Override
            protected void onFailure(int type, String msg) {
                mTvCity.setText("北京");
            }
        });
    }

    /**
     * 打开城市选择器
     */
    private void openChooseCity() {
        Intent chooseCityIntent = new Intent(context, SelectCityActivity.class);
        // Request code 203 is matched in onActivityResult below.
        startActivityForResult(chooseCityIntent, 203);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 车源所在城市选择回调
        if (requestCode == 203) {
            // resultCode is not checked, and the city is read from CitySpHelper rather than from
            // the result intent, so the label refreshes even after backing out of the picker. The
            // list reloads only when isSelectCityChanged reports a change.
            String selectCity = CitySpHelper.getProVince();
            mTvCity.setText(selectCity);
            boolean isChangeCity = CitySpHelper.isSelectCityChanged();
            if (isChangeCity) {
                //刷新列表
                mRefreshLayout.autoRefresh();
            }
        }
    }
}
