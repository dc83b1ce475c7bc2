/*
 * Lists the articles that match a search keyword, with the keyword marked in each title.
 * initViewData sets up HomeNewsAdapter over the inherited dataList, registers it with
 * mRefreshLayout without pull refresh, and requests the first page. The titles in each response
 * are rewritten before the items are handed to mRefreshLayout.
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
import com.cyderix.qctt.ui.home.entity.SearchResultPager;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果详情-文章
 */

public class SearchResultNewsFragment extends BaseVideoListFragment {

    private String keyword;

    @Override
    protected void initViewData() {
        // A null Bundle throws here; a missing "keyword" leaves the request and the title marking
        // with null.
        keyword = getArguments().getString("keyword");
        mAdapter = new HomeNewsAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean().setEmptyDesc("没有相关结果，换个词试试吧"));
        mRefreshLayout.setEnableRefresh(false);
        requestDataListTask();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, so the loading style set here is applied last.
        mRefreshLayout.getEmptyView().setLoadingStyle("loading");
    }


    @Override
    protected void requestDataListTask() {
        Map<String, String> param = new HashMap<>(16);
        param.put("page", mRefreshLayout.getPageNum());
        // Uses the same endpoint as the combined page, with type "2" and no handling of authors or
        // cars.
        param.put("type", "2");
        param.put("keyword", keyword);
        ApiClient.request(ApiFactory.create(HomeApi.class).getSearchResultList(param), new RxModelSubscriber<SearchResultPager<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(SearchResultPager<CommonNewsEntity> data) {
                // This local dataList hides the inherited field. It holds the response's page,
                // which is marked in place and passed to onRefreshSuccess; a page of ten items
                // gets all ten titles marked. A null or empty page skips the marking.
                List<CommonNewsEntity> dataList = data.getList();
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        String title = dataList.get(i).getTitle();
                        dataList.get(i).setTitle(UiHelper.markTitleRed(title, keyword));
                    }
                }
                mRefreshLayout.onRefreshSuccess(dataList);

            }

            @Override
            protected void onFailure(int code, String message) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }
}
