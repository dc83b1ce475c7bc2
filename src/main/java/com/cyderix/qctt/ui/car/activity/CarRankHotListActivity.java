/*
 * Shows the popularity ranking of car models as a paged list, labelled with a popularity value.
 * The intent's "type" extra is sent as the newEnergy filter on every page request. Tapping a row
 * opens that model's detail page with its name and id.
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
import com.cyderix.qctt.ui.car.adapter.RankCommonAdapter;
import com.cyderix.qctt.ui.car.entity.CarRankModelEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人气榜
 */
public class CarRankHotListActivity extends BaseListViewActivity {

    /**
     * Defaults to 0 when the extra is missing, and is sent as its string form, so 0 becomes "0".
     */
    private int type;
    private RankCommonAdapter mAdapter;
    private List<CarRankModelEntity> dataList = new ArrayList<>();

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("人气榜");
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        // Each row is labelled with the popularity-value caption.
        mAdapter = new RankCommonAdapter(context, dataList, "人气值");
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into dataList, which the refresh
                // layout fills.
                CarRankModelEntity entity = dataList.get(position);
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("model_name", entity.getModelName());
                intent.putExtra("model_id", entity.getModelId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        // The map has no type parameters, so the page value goes in as whatever getPageNum
        // returns, while newEnergy is sent as a string.
        HashMap params = new HashMap<>(4);
        params.put("page", mRefreshLayout.getPageNum());
        params.put("newEnergy", type + "");
        ApiClient.request(this, ApiFactory.create(CarApi.class).getHotRanklList(params), new RxModelSubscriber<Pager<CarRankModelEntity>>() {
            @Override
            protected void onSuccess(Pager<CarRankModelEntity> data) {
                // The whole Pager is handed to the refresh layout, which appends or replaces rows
                // according to the page.
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int status, String message) {
                mRefreshLayout.onRefreshFailure(status);
            }
        });
    }
}
