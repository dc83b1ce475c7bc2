/*
 * Lists a brand's new-energy car series in a pinned-header list, with an empty-state view shown
 * only when the server returns none. initViewData reads the brand id and title, attaches an
 * adapter over carBrandModelDataList and prepares the hidden empty view. It then calls
 * requestDataListTask, which always asks for series with newEnergy set to "1". Without an intent
 * none of this setup runs.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.adapter.CarSelectModelEnergyAdapter;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCarBrandEnergyDetailActivity extends SimpleBaseActivity {

    @BindView(R.id.pinnedHeaderListView)
    PinnedHeaderListView mCarBrandModelListView;
    @BindView(R.id.emptyView)
    EmptyView mEmptyView;

    private String brandId;
    private String brandName;
    /**
     * The adapter reads this same list, so each change to it is followed by notifyDataSetChanged.
     */
    private List<CarSeriesEntity> carBrandModelDataList = new ArrayList<>();
    private CarSelectModelEnergyAdapter mCarBrandModelAdapter;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_choose_brand_energy_detail);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            brandId = intent.getStringExtra("brand_id");
            brandName = intent.getStringExtra("title");
            titleBar.setTitle(brandName);
            mCarBrandModelAdapter = new CarSelectModelEnergyAdapter(context, carBrandModelDataList);
            mCarBrandModelListView.setAdapter(mCarBrandModelAdapter);
            EmptyBean emptyBean = new EmptyBean();
            emptyBean.setEmptyDesc("暂无车系");
            emptyBean.setStatus(EmptyBean.Status.EMPTY);
            mEmptyView.showEmptyStatus(emptyBean);
            // The empty view fills the screen minus 118 dp. On a 1920 px screen at density 3, that
            // is 1920 - 354 = 1566 px.
            mEmptyView.setHeight(DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(118.0F));
            mEmptyView.setVisibility(View.INVISIBLE);
            // Called only inside the intent check, because requestDataListTask needs the adapter
            // created just above.
            requestDataListTask();
        }
    }

    protected void requestDataListTask() {
        // The old rows and the empty view are cleared before the request, so a reload never shows
        // stale data.
        mEmptyView.setVisibility(View.INVISIBLE);
        carBrandModelDataList.clear();
        mCarBrandModelAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>(4);
        params.put("id", brandId);
        params.put("newEnergy","1");
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarModelList(params), new RxModelSubscriber<List<CarSeriesEntity>>() {
            @Override
            protected void onSuccess(List<CarSeriesEntity> carSeriesEntities) {
                // The list is cleared again before the results are added, so a reply that arrives
                // late replaces the rows instead of appending to them.
                carBrandModelDataList.clear();
                carBrandModelDataList.addAll(carSeriesEntities);
                mCarBrandModelAdapter.notifyDataSetChanged();
                // The empty view appears only when zero series come back. On failure it stays
                // hidden and the list stays empty.
                if (carSeriesEntities.size()==0){
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }
}
