/*
 * Lists dealers offering a car style, paged through mRefreshLayout, with two sort tabs and a city
 * selector. Sort order 1 is the default. Order 2 first requests the device location and only
 * switches tabs and reloads once a fix arrives, because that request adds encoded longitude and
 * latitude. The city comes from CitySpHelper: on resume it is filled from the located city when no
 * province was chosen, or it is set through SelectCityActivity via request code 203. A changed
 * city reloads the list and, inside CarStyleDetailActivity, the style info. Each reload restarts
 * at page 1.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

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
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.car.activity.CarStyleDetailActivity;
import com.cyderix.qctt.ui.car.adapter.CarDetailLowPriceAdapter;
import com.cyderix.qctt.ui.car.entity.CarLowPriceEntity;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.LocationUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车商列表
 */
public class CarDealerListFragment extends BaseListViewFragment implements ScrollableHelper.ScrollableContainer {
    private List<CarLowPriceEntity> dataList = new ArrayList<>();
    private CarDetailLowPriceAdapter mAdapter;
    /**
     * Sent as order_by; 1 matches the first tab and 2 the second, which also sends coordinates. It
     * persists across city changes and page loads.
     */
    private int orderBy = 1;
    private String styleId;
    @BindView(R.id.tv_type1)
    TextView mTvType1;
    @BindView(R.id.tv_type2)
    TextView mTvType2;

    @BindView(R.id.tv_location)
    TextView mTvLocation;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_saler_list, null);
    }

    @Override
    protected void initViewData() {
        styleId = getArguments().getString("model_style_id");
        mAdapter = new CarDetailLowPriceAdapter(context, dataList);
        // Passes a fresh EmptyBean with the shared list and adapter for the refresh layout's empty
        // state.
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean());
        Drawable line = ContextCompat.getDrawable(context, R.drawable.divider_line_space_left_right);
        mListView.setDivider(line);
        mListView.setDividerHeight(1);
        // Marks the first tab selected to match the initial orderBy of 1.
        mTvType1.setSelected(true);

        // When the stored province is the placeholder 本地 (local), the label shows the generic 城市
        // (city) instead.
        if (TextUtils.equals(CitySpHelper.getProVince(), "本地")) {
            mTvLocation.setText("城市");
        } else {
            mTvLocation.setText(CitySpHelper.getProVince());
        }
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Taps on both tabs and the city label are handled in onClickEvent.
        mTvType1.setOnClickListener(this);
        mTvType2.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        LocationUtils.requestLocation(context, new LocationUtils.LocationResultListener() {
            @Override
            public void onLocationResult(BDLocation bdLocation) {
            }

            @Override
            public void onLocationFailure(int errorCode) {
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_type1:
                orderBy = 1;
                // Restarting at page 1 makes the new ordering load from the top instead of
                // continuing the old page count.
                mRefreshLayout.setStartPageNum(1);
                requestDataListTask();
                mTvType1.setSelected(true);
                mTvType2.setSelected(false);

                break;
            case R.id.tv_type2:
                // The tab and order only change after a location fix. On failure nothing switches,
                // and if location services are off a dialog prompts to turn them on.
                LocationUtils.requestLocation(context, new LocationUtils.LocationResultListener() {
                    @Override
                    public void onLocationResult(BDLocation bdLocation) {
                        mTvType1.setSelected(false);
                        mTvType2.setSelected(true);
                        orderBy = 2;
                        mRefreshLayout.setStartPageNum(1);
                        requestDataListTask();
                    }

                    @Override
                    public void onLocationFailure(int errorCode) {
                        if (!PermissionHelper.isLocServiceEnable(context)) {
                            DialogUtils.showLocServiceDialog(context);
                        }
                    }
                });

                break;
            case R.id.tv_location:
                // Request code 203 is matched in onActivityResult to pick up the chosen city.
                startActivityForResult(new Intent(context, SelectCityActivity.class), 203);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // Locates the device only while no province has been picked by hand, so a manual choice is
        // not overwritten on every resume.
        if (!CitySpHelper.isSelectedProvince()) {
            LocationUtils.requestLocation(context, new LocationUtils.LocationResultListener() {
                @Override
                public void onLocationResult(BDLocation bdLocation) {
                    String cityStr = bdLocation.getCity();
                    requestExactCityTask(cityStr);
                }

                @Override
                public void onLocationFailure(int errorCode) {
                }
            });
        }
    }

    /**
     * Resolves a located city name through the app API, stores the returned name as the local
     * province and shows it. A failure leaves the label as it was. The dealer list is not reloaded
     * here.
     */
    private void requestExactCityTask(String cityStr) {
        HashMap<String, String> paramMap = new HashMap<>(16);
        paramMap.put("localCity", cityStr);

        ParameterUtils.filterParameter(paramMap);
        ApiClient.request(ApiFactory.create(AppApi.class).getExactCity(paramMap),
                new RxModelSubscriber<CityEntity>() {
                    @Override
                    protected void onSuccess(CityEntity data) {
                        CitySpHelper.setLocalProvince(data.getCityName());
                        mTvLocation.setText(CitySpHelper.getProVince());
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                    }
                });
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("page", mRefreshLayout.getPageNum());
        map.put("id", styleId);
        // The city filter is whatever province CitySpHelper holds at call time, so a change only
        // applies from the next request.
        map.put("city", CitySpHelper.getProVince());
        map.put("order_by", orderBy + "");
        // Only order 2 sends the stored longitude and latitude, each passed through
        // StringUtils.getMixedLongLat, as s and h.
        if (orderBy == 2) {
            map.put("s", StringUtils.getMixedLongLat(CitySpHelper.getLongitude()));
            map.put("h", StringUtils.getMixedLongLat(CitySpHelper.getLatitude()));
        }
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarDealerList(map),
                new RxModelSubscriber<Pager<CarLowPriceEntity>>() {
                    @Override
                    protected void onSuccess(Pager<CarLowPriceEntity> data) {
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without result data returns early even for code 203, so nothing reloads.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // city picked in SelectCityActivity
            case 203:
                // Compares the shown label with the stored province. A label of Beijing with
                // Shanghai stored reloads from page 1, while equal values do nothing. A label of
                // 城市 with 本地 still stored also counts as a change, so the list reloads and the
                // label becomes 本地.
                if (!TextUtils.equals(mTvLocation.getText().toString().trim(), CitySpHelper.getProVince())) {
                    String proVince = CitySpHelper.getProVince();
                    mTvLocation.setText(proVince);
                    mRefreshLayout.setStartPageNum(1);
                    requestDataListTask();
                    FragmentActivity activity = getActivity();
                    // Only when hosted by CarStyleDetailActivity does a city change also refresh
                    // that activity's style info.
                    if (activity instanceof CarStyleDetailActivity) {
                        ((CarStyleDetailActivity) activity).requestStyleInfoTask();
                    }
                }
                break;
            default:
                break;
        }
    }
}
