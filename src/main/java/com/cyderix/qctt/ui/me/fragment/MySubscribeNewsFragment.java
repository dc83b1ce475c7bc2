/*
 * Lists news items for the user's subscribed keywords in the recycler view provided by
 * BaseRecyclerViewFragment. The shared mRefreshLayout holds the page number and receives each
 * result or failure, so this class only builds the request.
 */
package com.cyderix.qctt.ui.me.fragment;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewFragment;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.me.entity.SubscribeNewsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySubscribeNewsFragment extends BaseRecyclerViewFragment{

    private List<CommonNewsEntity> dataList = new ArrayList<>();
    private HomeNewsAdapter mAdapter;

    @Override
    protected void initViewData() {
        mAdapter = new HomeNewsAdapter(context, dataList);
        // Registers the list and adapter with the refresh layout, which fills the list from later
        // results.
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        // The page number comes from the refresh layout, so paging state is not kept here.
        map.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(UserApi.class).getKeywordNewsList(map), new RxModelSubscriber<Pager<SubscribeNewsEntity>>() {
            @Override
            protected void onSuccess(Pager<SubscribeNewsEntity> entities) {
                mRefreshLayout.onRefreshSuccess(entities);
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                mRefreshLayout.onRefreshFailure(errorCode);
            }
        });
    }
}
