/*
 * Shows the paged article list for one special-topic class and exposes its RecyclerView to a
 * scrollable container. initViewData reads classId, registers the adapter with mRefreshLayout and
 * sends the request. Each SpecialNewsPager goes straight to mRefreshLayout. getScrollableView
 * returns mRecyclerView for ScrollableHelper.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseVideoListFragment;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.SpecialNewsPager;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public class SpecialTabFragment extends BaseVideoListFragment implements ScrollableHelper.ScrollableContainer {

    private String classId;

    @Override
    protected void initViewData() {
        Bundle arguments = getArguments();
        // Without arguments, classId and markId stay null and the request sends a null classid.
        if (arguments != null) {
            markId = classId = arguments.getString("classId");
        }
        mAdapter = new HomeNewsAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        // Gives the empty view a header height of 300dp, converted to pixels for the screen
        // density.
        mRefreshLayout.getEmptyView().setHeaderHeight(DisplayUtils.dp2px(300));
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> param = new HashMap<>(16);
        param.put("page", mRefreshLayout.getPageNum());
        param.put("classid", classId);
        // Unlike the search pages, this passes the fragment itself as the first argument to
        // ApiClient.request. Pull refresh is left on here.
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getSpecialNewsList(param), new RxModelSubscriber<SpecialNewsPager<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(SpecialNewsPager<CommonNewsEntity> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int code, String message) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }
}
