/*
 * Loads one page of hot channel videos into a recycler list, with refresh and load-more both
 * switched off. initViewData builds the adapter over dataList, registers the two with the refresh
 * layout and sends the only request. Its callback hands either the returned list or the error code
 * back to the refresh layout.
 */
package com.cyderix.qctt.ui.video.fragment;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewFragment;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.adapter.RecentFocusAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentFocusListFragment extends BaseRecyclerViewFragment {

    protected RecentFocusAdapter mAdapter;
    protected List<CommonNewsEntity> dataList = new ArrayList<>();

    @Override
    public void initViewData() {
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setNeverLoadMore(true);
        // The same dataList instance goes to both the adapter and register below, so the list this
        // adapter shows is the one registered with the refresh layout.
        mAdapter = new RecentFocusAdapter(context, dataList, RecentFocusAdapter.PAGE_TYPE_RECENT, null);
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }


    @Override
    protected void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        // The page value is the refresh layout's current page number, passed as a string.
        params.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(VideoApi.class).videoChannelHotVideoList(params), new RxModelSubscriber<List<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(List<CommonNewsEntity> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int code, String msg) {
                mRefreshLayout.onRefreshFailure(code);
            }

        });
    }

}
