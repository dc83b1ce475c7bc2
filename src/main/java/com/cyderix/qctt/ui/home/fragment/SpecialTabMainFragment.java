/*
 * Shows a special topic's main tab: a header with an excerpt and a nested list of live items,
 * above the paged article list for the class. initViewData reads classId, inflates and attaches
 * the header before registering the list, and requests the first page. Each response goes to
 * mRefreshLayout first; the header text and the nested list are then filled from liveDataList.
 * getScrollableView hands mRecyclerView to ScrollableHelper.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseVideoListFragment;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.SpecialNewsPager;
import com.cyderix.qctt.ui.home.view.InnerRecyclerView;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialTabMainFragment extends BaseVideoListFragment implements ScrollableHelper.ScrollableContainer {

    private String classId;
    private TextView mTvContent;
    /**
     * Backing list for the nested top list. It is cleared and refilled on every response that
     * carries live items.
     */
    private List<CommonNewsEntity> liveDataList = new ArrayList<>();
    private InnerRecyclerView mTopRecyclerView;

    @Override
    protected void initViewData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, both markId and classId stay null, and the request sends a null
            // classid.
            markId = classId = arguments.getString("classId");
        }

        View headerView = View.inflate(context, R.layout.header_special_home, null);
        mTvContent = (TextView) headerView.findViewById(R.id.tv_content);
        mTopRecyclerView = (InnerRecyclerView) headerView.findViewById(R.id.recyclerView_top);

        mAdapter = new HomeNewsAdapter(context, dataList);
        // The header is attached here before any data arrives, unlike the combined search page,
        // which waits for the first response.
        mRecyclerView.addHeaderView(headerView);
        mRefreshLayout.register(dataList, mAdapter);
        mRefreshLayout.getEmptyView().setHeaderHeight(DisplayUtils.dp2px(300));
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> param = new HashMap<>(16);
        param.put("page", mRefreshLayout.getPageNum());
        param.put("classid", classId);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getSpecialNewsList(param), new RxModelSubscriber<SpecialNewsPager<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(SpecialNewsPager<CommonNewsEntity> data) {
                // The article page goes to mRefreshLayout first. The header text and live items
                // are then updated from the same response, on every page and not only the first.
                mRefreshLayout.onRefreshSuccess(data);

                // A null header leaves the previous excerpt text in place.
                if (data.getHeader() != null) {
                    mTvContent.setText(data.getHeader().getExcerpt());
                }
                // Each response with live items builds a new adapter and layout manager for
                // mTopRecyclerView. A null live list leaves the nested list unchanged, while an
                // empty list clears it.
                if (data.getLive()!=null){
                    liveDataList.clear();
                    liveDataList.addAll(data.getLive());
                    HomeNewsAdapter adapter = new HomeNewsAdapter(context, liveDataList);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mTopRecyclerView.setLayoutManager(linearLayoutManager);
                    mTopRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Returns the outer article list, not mTopRecyclerView, as the view ScrollableHelper
        // scrolls.
        return mRecyclerView;
    }
}
