/*
 * Lists the car models that match a search keyword and opens a car's detail screen when a row is
 * tapped. Setup follows the other search pages: register dataList with mRefreshLayout, disable
 * pull refresh, request, and pass each Pager to mRefreshLayout. The click listener reads from the
 * same dataList that mRefreshLayout fills.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.home.adapter.SearchResultCarListAdapter;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果详情-车型
 */

public class SearchResultCarFragment extends BaseListViewFragment {

    /**
     * Shared by mRefreshLayout, which fills it, and the item click listener, which reads it.
     */
    private List<CarModelEntity> dataList = new ArrayList<>();
    private SearchResultCarListAdapter mAdapter;
    private String keyword;

    @Override
    protected void initViewData() {
        // A null Bundle from getArguments() throws here; a missing key sends a null keyword.
        keyword = getArguments().getString("keyword");
        mAdapter = new SearchResultCarListAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean().setEmptyDesc("没有相关结果，换个词试试吧"));
        mRefreshLayout.setEnableRefresh(false);
        requestDataListTask();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList directly. The detail screen receives the model's name
                // and id as the "model_name" and "model_id" extras.
                CarModelEntity carModel = dataList.get(position);
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("model_name", carModel.getModelName());
                intent.putExtra("model_id", carModel.getModelId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> param = new HashMap<>(16);
        param.put("page", mRefreshLayout.getPageNum());
        // Type "3" goes to the car-specific endpoint together with the tracked page and the
        // keyword.
        param.put("type", "3");
        param.put("keyword", keyword);
        ApiClient.request(ApiFactory.create(HomeApi.class).getSearchResultCarList(param), new RxModelSubscriber<Pager<CarModelEntity>>() {
            @Override
            protected void onSuccess(Pager<CarModelEntity> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int code, String message) {
                // Only the failure code reaches mRefreshLayout.
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }
}
