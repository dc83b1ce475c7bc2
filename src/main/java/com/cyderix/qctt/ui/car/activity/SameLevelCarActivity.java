/*
 * Lists the cars ranked at the same level as one car model, one page at a time, and opens the
 * detail screen of a tapped entry. The model id comes from the Intent. Each request sends that id
 * with the refresh layout's current page number. The refresh layout is registered with the shared
 * list and adapter, so the pager handed to it on success fills the list and refreshes the view.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.car.adapter.SameLevelAdapter;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SameLevelCarActivity extends BaseListViewActivity {

    /**
     * Holds the "model_id" extra and is sent to the server as "id"; it stays null when the Intent
     * has no such extra.
     */
    private String carId;

    /**
     * Shared with the adapter and the refresh layout, which fills it, so it must stay the same
     * list object.
     */
    private List<CarModelEntity> dataList = new ArrayList<>();
    private SameLevelAdapter     mAdapter;

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", carId);
        // The page number comes from the refresh layout, so refresh and load-more reuse this
        // method.
        map.put("page", mRefreshLayout.getPageNum());

        ApiClient.request(this, ApiFactory.create(CarApi.class)
                .getSameModelList(map), new RxModelSubscriber<Pager<CarModelEntity>>() {
            @Override
            protected void onSuccess(Pager<CarModelEntity> carModelEntityPager) {
                // A failed request leaves the list unchanged.
                mRefreshLayout.onRefreshSuccess(carModelEntityPager);
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into dataList.
                CarModelEntity item = dataList.get(position);

                //车型详情
                Intent intent = new Intent(context, CarDetailActivity.class);
                // Uses the same "model_name" and "model_id" extra keys that this screen reads its
                // own id from.
                intent.putExtra("model_name", item.getModelName());
                intent.putExtra("model_id", item.getModelId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            carId = intent.getStringExtra("model_id");
        }

        titleBar.setTitle("同级车排行");
        mAdapter = new SameLevelAdapter(context, dataList);

        Drawable divider = ContextCompat.getDrawable(context, R.drawable.divider_line);
        mListView.setDivider(divider);
        // The divider height is in pixels, so the line is one pixel thick.
        mListView.setDividerHeight(1);

        mListView.setAdapter(mAdapter);

        //注册刷新控件
        mRefreshLayout.register(dataList, mAdapter);

        //请求数据
        requestDataListTask();
    }
}
