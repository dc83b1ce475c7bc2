/*
 * Shows a paged video list whose endpoint and query come from fragment arguments: a request
 * function name, a bundle of extra parameters, a mark id and whether pull-to-refresh is allowed.
 * initViewData reads these before the first request, and every request rebuilds the query from the
 * bundle plus the current page number. refresh() lets a host reload from page 1.
 */
package com.cyderix.qctt.ui.video.fragment;

import android.os.Bundle;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseVideoListFragment;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;

import java.util.HashMap;
import java.util.Map;

public class CommonVideoListFragment extends BaseVideoListFragment {

    /**
     * 请求方法
     */
    private String func;

    /**
     * 请求参数
     */
    private Bundle paramBundle;

    /**
     * 是否可刷新，默认可刷新
     */
    private boolean canRefresh = true;

    @Override
    public void initViewData() {
        // With no arguments, func and paramBundle stay null and canRefresh keeps its default of
        // true.
        Bundle args = getArguments();
        if (args != null) {
            paramBundle = args.getBundle("param_bundle");
            func = args.getString("request_func");
            markId = args.getString("classId");
            canRefresh = args.getBoolean("can_refresh", true);
        }

        mAdapter = new HomeNewsAdapter(context, dataList);
        //开启或关闭刷新功能
        mRefreshLayout.setEnableRefresh(canRefresh);
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> params = new HashMap<>(16);
        if (paramBundle != null) {
            // Only String values are copied; Bundle.getString returns null for a missing or
            // non-String value, and such keys are skipped.
            for (String key : paramBundle.keySet()) {
                String paramStr = paramBundle.getString(key);
                if (paramStr != null) {
                    params.put(key, paramStr);
                }
            }
        }
        // page is put last, so it replaces any page key that came from the bundle.
        params.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(VideoApi.class).getCommonVideoList(func, params),
                new RxModelSubscriber<Pager<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(Pager<CommonNewsEntity> bean) {
                mRefreshLayout.onRefreshSuccess(bean);
            }

            @Override
            protected void onFailure(int errCode, String message) {
                mRefreshLayout.onRefreshFailure(errCode);
            }
        });
    }

    public void refresh() {
        // Does nothing while mRefreshLayout is null, so a host may call it before the view exists.
        if (mRefreshLayout != null) {
            mRefreshLayout.setStartPageNum(1);
            // Scrolling back is skipped when there are no rows to scroll.
            if (mRecyclerView != null && dataList.size() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
            requestDataListTask();
        }
    }
}
