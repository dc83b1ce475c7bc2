/*
 * Lists comparable car models under a model's details and opens the detail screen of the one
 * tapped. initData replaces the rows in dataList, which the adapter holds, and hides the whole
 * view when there is nothing to show.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.adapter.CarCompeteAdapter;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型详情下的同级车型对比
 */

public class CarCompeteView extends LinearLayout {

    private CarCompeteAdapter mAdapter;
    /**
     * Held by the adapter, so it is refilled in place; item clicks also read it by position.
     */
    private List<CarModelEntity> dataList = new ArrayList<>();

    private AdjustListView mListView;

    public CarCompeteView(Context context) {
        super(context);
        init(context);
    }

    public CarCompeteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarCompeteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_car_compete, this);

        mListView = (AdjustListView) findViewById(R.id.competeListView);
        mAdapter = new CarCompeteAdapter(context, dataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Sends an analytics event, then starts the detail screen with the tapped model's
                // id and name as extras.
                CarModelEntity model = dataList.get(position);
                MobclickAgent.onEvent(context, "CarCompeteClick");
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("model_id", model.getModelId());
                intent.putExtra("model_name", model.getModelName());
                context.startActivity(intent);
            }
        });
    }

    /**
     * A null or empty list hides the view and leaves the earlier rows in place; otherwise the view
     * is shown and its rows are replaced.
     */
    public void initData(List<CarModelEntity> list) {
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            dataList.clear();
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }
}
