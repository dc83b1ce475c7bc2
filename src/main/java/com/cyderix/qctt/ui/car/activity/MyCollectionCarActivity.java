/*
 * Shows the user's collected car models as a paged list driven by the refresh layout. initViewData
 * builds the adapter over the shared dataList, registers list, adapter and empty-state text with
 * mRefreshLayout, then requests the first page. requestDataListTask sends the layout's current
 * page number and hands the Pager result, or the failure code, back to the layout. Tapping a row
 * reads that row's entry from dataList and opens CarDetailActivity with its model id and name.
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
import com.cyderix.qctt.ui.car.adapter.CommonCarModelAdapter;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectionCarActivity extends BaseListViewActivity {
    /**
     * Built in initViewData over dataList, so the adapter and the click handler read the same list
     * instance.
     */
    private CommonCarModelAdapter mAdapter;
    /**
     * Shared list handed to both the adapter and mRefreshLayout; item clicks index into it by list
     * position.
     */
    private List<CarModelEntity> dataList = new ArrayList<>();

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("我的收藏");

        mAdapter = new CommonCarModelAdapter(context, dataList);

        EmptyBean bean = new EmptyBean();
        bean.setEmptyDesc("您还没有收藏，尽快去收藏");
        // Registration happens before the first request below, so the layout already knows the
        // list, adapter and empty text when the response arrives.
        mRefreshLayout.register(dataList, mAdapter, bean);

        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarModelEntity entity = dataList.get(position);

                // Analytics event recorded before the detail screen is opened.
                MobclickAgent.onEvent(context, "EnterCarDetailFromSelect");
                Intent intent = new Intent(context, CarDetailActivity.class);
                // CarDetailActivity reads these two extras by the keys "model_id" and
                // "model_name".
                intent.putExtra("model_id", entity.getModelId());
                intent.putExtra("model_name", entity.getModelName());

                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> params = new HashMap<>(16);
        // The page value comes from the refresh layout, so the same method serves the first load
        // and any later page the layout asks for.
        params.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(CarApi.class).getMyCollectCarList(params), new RxModelSubscriber<Pager<CarModelEntity>>() {
            @Override
            protected void onSuccess(Pager<CarModelEntity> t) {
                // The whole Pager result is handed over; the layout is registered with dataList
                // and the adapter, and nothing else here touches them.
                mRefreshLayout.onRefreshSuccess(t);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Only the code is passed on; the message text is dropped.
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }
}
