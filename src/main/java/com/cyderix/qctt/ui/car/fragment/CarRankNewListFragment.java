/*
 * Shows a paged ranking of car models, filtered by a class tag and a new-energy type taken from
 * the arguments. initViewData reads both values, registers a RankNewAdapter over dataList with the
 * refresh layout and loads the first page. Each request sends the refresh layout's page number,
 * the tag and the type. The refresh layout handles success and failure. Tapping a row opens
 * CarDetailActivity with that model's name and id.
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
import com.cyderix.qctt.ui.car.adapter.RankNewAdapter;
import com.cyderix.qctt.ui.car.entity.CarRankModelEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarRankNewListFragment extends BaseListViewFragment {

    private RankNewAdapter mAdapter;
    private List<CarRankModelEntity> dataList = new ArrayList<>();
    private String tag;
    private int type;

    @Override
    protected void initViewData() {
        Bundle arguments = getArguments();
        // The arguments are dereferenced without a check, so this fragment must be created with
        // them. The classId argument is stored as tag.
        tag = arguments.getString("classId");
        // getInt returns 0 when type is absent.
        type = arguments.getInt("type");
        mAdapter = new RankNewAdapter(context, dataList);
        // Registration precedes the first request so that results have a list and adapter to fill.
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes dataList directly.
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
        HashMap<String, String> params = new HashMap<>(8);
        params.put("page", mRefreshLayout.getPageNum());
        params.put("tag", tag);
        // The int type is sent as text under the key newEnergy, for example 1 becomes "1".
        params.put("newEnergy", type + "");
        ApiClient.request(this, ApiFactory.create(CarApi.class).getnewRanklList(params), new RxModelSubscriber<Pager<CarRankModelEntity>>() {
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
