/*
 * Shows a paged list of car models in the same class as the model whose id arrives as the model_id
 * extra. The list, the adapter and the refresh layout all share dataList. Each request sends the
 * car id and the refresh layout's current page number, and the response is handed back to the
 * refresh layout. Tapping a row opens CarDetailActivity for that row's model.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.car.adapter.RankSameLevelAdapter;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 同级车排名
 */
public class CarSameLevelActivity extends BaseListViewActivity {
    /**
     * This same instance is handed to the adapter and registered with the refresh layout, and the
     * click handler indexes into it too.
     */
    private List<CarModelEntity> dataList = new ArrayList<>();
    private RankSameLevelAdapter mAdapter;
    private String carId;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent, carId stays null and the request is sent with a null id.
        if (null != intent) {
            carId = intent.getStringExtra("model_id");
        }
        titleBar.setTitle("同级车排名");
        mAdapter = new RankSameLevelAdapter(context, dataList);
        mListView.setAdapter(mAdapter);
        // Registration must happen before the first request so that the response has a list and
        // adapter to update.
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes dataList directly, so rows have to map one-to-one
                // onto that list.
                CarModelEntity tbCarModel = dataList.get(position);
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("model_name", tbCarModel.getModelName());
                // The detail screen reads model_id, the same key this activity reads, so ranking
                // screens can be chained from one to the next.
                intent.putExtra("model_id", tbCarModel.getModelId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("id", carId);
        // The page number comes from the refresh layout, so this one method serves whichever page
        // the layout is tracking.
        params.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(CarApi.class).getSameModelList(params), new RxModelSubscriber<Pager<CarModelEntity>>() {
            @Override
            protected void onSuccess(Pager<CarModelEntity> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }
}
