/*
 * Shows a paged ranking of car models labelled by pure-electric range. It is filtered by the
 * new-energy type passed in the arguments. initViewData reads the type, builds the adapter with
 * its column label, registers the list with the refresh layout and loads the first page. Each
 * request sends the refresh layout's current page number, and results or errors go back to the
 * refresh layout. Tapping a row opens CarDetailActivity for that model with its name and id.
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

public class CarRankLifeFragment extends BaseListViewFragment {

    private RankCommonAdapter mAdapter;
    private List<CarRankModelEntity> dataList = new ArrayList<>();
    /**
     * Stays 0 when the arguments are missing, and getInt returns 0 when the key is absent.
     */
    private int type;

    @Override
    protected void initViewData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
        mAdapter = new RankCommonAdapter(context, dataList, "纯电续航");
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
        // The int is sent as text, for example type 2 becomes "2", under the key newEnergyType.
        params.put("newEnergyType", type + "");
        ApiClient.request(this, ApiFactory.create(CarApi.class).getEnduranceRanklList(params), new RxModelSubscriber<Pager<CarRankModelEntity>>() {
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
