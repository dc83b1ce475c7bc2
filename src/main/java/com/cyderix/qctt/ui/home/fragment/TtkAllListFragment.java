/*
 * Shows a paged list of authors filtered by the "type" argument and keeps each row's follow state
 * in step with FollowEvent posts on the EventBus. initViewData subscribes to the bus, reads the
 * argument, hands the same list and adapter to the refresh layout, turns off pull-to-refresh,
 * makes paging start at 1 and fires the first request. requestDataListTask sends the layout's
 * current page number and routes both success and failure back to the refresh layout, so list
 * contents never change directly here. The subscription made in initViewData is released in
 * onDestroy.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewFragment;
import com.cyderix.qctt.ui.home.adapter.AllAuthorAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TtkAllListFragment extends BaseRecyclerViewFragment {

    /**
     * The same list instance is given to the adapter and to mRefreshLayout.register, so it must be
     * cleared or filled in place, never reassigned.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();
    private AllAuthorAdapter mAdapter;
    private String pageType;

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void initViewData() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initViewData from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments pageType stays null and is still put into the request map as
            // "type".
            pageType = bundle.getString("type");
        }
        mAdapter = new AllAuthorAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        mRefreshLayout.setEnableRefresh(false);
        // Paging starts at 1, so the first request below sends page "1".
        mRefreshLayout.setStartPageNum(1);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        map.put("page", "" + mRefreshLayout.getPageNum());
        map.put("type", pageType);
        ParameterUtils.filterParameter(map);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getAllAuthorList(map), new RxModelSubscriber<Pager<AuthorInfoEntity>>() {
            @Override
            protected void onSuccess(Pager<AuthorInfoEntity> data) {
                // The whole Pager goes to the refresh layout; nothing here touches dataList.
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int statusCode, String msg) {
                mRefreshLayout.onRefreshFailure(statusCode);
            }
        });
    }

    /**
     * Runs on the main thread because it notifies the adapter. Every entry is checked rather than
     * stopping at the first match, so each row for the same author is updated and redrawn on its
     * own.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent info) {
        for (int i = 0; i < dataList.size(); i++) {
            AuthorInfoEntity entity = dataList.get(i);
            if (entity.getAuthorId().equals(info.getAuthorId())) {
                entity.updateFollowStatus(info.isFollow());
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    protected void onClickEvent(View v) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViewData so the destroyed fragment stops receiving
        // follow events.
        EventBus.getDefault().unregister(this);
    }
}
