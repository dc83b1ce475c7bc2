/*
 * Shows a paged ranking of car models labelled by national sales, filtered by the class tag from
 * the arguments. initViewData reads the tag, builds a RankCommonAdapter with that column label,
 * registers dataList with the refresh layout and loads the first page. Each request sends the
 * refresh layout's current page number and the tag, and the refresh layout handles the result or
 * error. Tapping a row opens CarDetailActivity for that model with its name and id.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.adapter.RankCommonAdapter;
import com.cyderix.qctt.ui.car.entity.CarRankModelEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarRankSaleFragment extends BaseListViewFragment {

    private RankCommonAdapter mAdapter;
    private List<CarRankModelEntity> dataList = new ArrayList<>();
    private String tag;

    @Override
    protected void initViewData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, tag stays null and is still put into the request parameters.
            tag = arguments.getString("classId");
        }
        mAdapter = new RankCommonAdapter(context, dataList, "全国销量");
        // Registration comes before the first request so that onRefreshSuccess has the list and
        // adapter.
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        // Calling super keeps the base class's listeners before the row click is added.
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used as an index into dataList as-is.
                CarRankModelEntity model = dataList.get(position);
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("model_name", model.getModelName());
                intent.putExtra("model_id", model.getModelId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("page", mRefreshLayout.getPageNum());
        // The page number and tag are the only filters sent for this ranking.
        params.put("tag", tag);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getSaleRanklList(params), new RxModelSubscriber<Pager<CarRankModelEntity>>() {
            @Override
            protected void onSuccess(Pager<CarRankModelEntity> item) {
                mRefreshLayout.onRefreshSuccess(item);
            }

            @Override
            protected void onFailure(int errCode, String errMsg) {
                mRefreshLayout.onRefreshFailure(errCode);
            }
        });
    }
}
