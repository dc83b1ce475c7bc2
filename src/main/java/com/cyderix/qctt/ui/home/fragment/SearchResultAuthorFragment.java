/*
 * Lists the authors that match a search keyword, one page per request. initViewData reads the
 * keyword, registers dataList and mAdapter with mRefreshLayout, turns off pull refresh and starts
 * the first request. Each response's Pager goes straight to mRefreshLayout.
 */
package com.cyderix.qctt.ui.home.fragment;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.home.adapter.AuthorListAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果详情-作者
 */

public class SearchResultAuthorFragment extends BaseListViewFragment {

    private List<AuthorInfoEntity> dataList = new ArrayList<>();
    private AuthorListAdapter mAdapter;
    private String keyword;

    @Override
    protected void initViewData() {
        // Needs a Bundle holding "keyword"; a null getArguments() throws here.
        keyword = getArguments().getString("keyword");
        mAdapter = new AuthorListAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean().setEmptyDesc("没有相关结果，换个词试试吧"));
        mRefreshLayout.setEnableRefresh(false);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> param = new HashMap<>(16);
        param.put("page", mRefreshLayout.getPageNum());
        // Type "4" goes to the author-specific endpoint. The page number comes from
        // mRefreshLayout, so each call asks for whichever page it currently tracks.
        param.put("type", "4");
        param.put("keyword", keyword);
        ApiClient.request(ApiFactory.create(HomeApi.class).getSearchResultAuthorList(param), new RxModelSubscriber<Pager<AuthorInfoEntity>>() {
            @Override
            protected void onSuccess(Pager<AuthorInfoEntity> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int code, String message) {
                // Failures pass only the code to mRefreshLayout; the message is ignored.
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }
}
