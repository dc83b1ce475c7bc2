/*
 * Shows the short-video feed as a two-column staggered grid with paged loading. initViewData
 * builds the adapter and layout, registers both with the refresh layout and shows the cached list
 * for classId. onFragmentResume then refreshes when the list is empty or RefreshHelper reports it
 * is due. Each request sends the time and updateTime saved from the last response, and a private
 * isLoading flag, set before the request and cleared in both callbacks, blocks overlapping loads.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.HomeCacheHelper;
import com.cyderix.qctt.cache.sp.RefreshHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewFragment;
import com.cyderix.qctt.ui.home.adapter.ShortVideoChannelRecyclerAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.widget.SpacingItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 汽车头条-短视频
 */
public class NewsTabShortVideoFragment extends BaseRecyclerViewFragment {
    /**
     * Keys the cached list and the saved refresh times; it is not put into the request parameters.
     */
    private String classId;
    /**
     * True while a list request is in flight; both auto-load and the refresh listener return early
     * while it is set.
     */
    private boolean isLoading;
    /**
     * Owned by this fragment and filled by the refresh layout after register.
     */
    private List<CommonNewsEntity> dataList = new ArrayList<>();
    private ShortVideoChannelRecyclerAdapter mAdapter;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view group, so the root's own layout parameters are not
        // applied against a container.
        return inflater.inflate(R.layout.fragment_common_refresh_recyclerview_short_video, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.getEmptyView().setLoadingStyle("holder_video_short");
    }

    @Override
    protected void initViewData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            markId = classId = arguments.getString("classId");
        }
        // Auto-load runs when the adapter asks, unless a request is in flight or the refresh
        // layout reports no next page.
        mAdapter = new ShortVideoChannelRecyclerAdapter(context, dataList, new ShortVideoChannelRecyclerAdapter.OnAdapterCallBackListener() {

            @Override
            public void onAutoLoadMore() {
                if (isLoading) return;
                if (mRefreshLayout.isHasNextPage()) {
                    LogUtils.d(ApiFactory.TAG, "自动加载开始");
                    requestDataListTask();
                }
            }

            @Override
            public void onRefresh() {

            }
        }, true);

        // Two columns laid out vertically, with items placed in whichever column is shorter.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(DisplayUtils.dp2px(5), DisplayUtils.dp2px(5), 0, DisplayUtils.dp2px(10));
        mRecyclerView.addItemDecoration(itemDecoration);

        mRefreshLayout.register(dataList, mAdapter);
        // The cached list is posted so it goes through the refresh layout after initialization
        // returns; nothing is shown when the cache is null or empty.
        final List<CommonNewsEntity> newsCacheList = HomeCacheHelper.getNewsList(classId);
        if (newsCacheList != null && newsCacheList.size() > 0) {
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshSuccess(newsCacheList);
                }
            });
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        boolean isEmpty = false;
        if (dataList != null && dataList.size() == 0) {
            isEmpty = true;
        }
        // An empty grid always triggers a refresh, even when the saved refresh time says it is not
        // due.
        if (isEmpty || RefreshHelper.needRefresh(classId)) {
            autoRefresh();
        }
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                // Serves both pull-to-refresh and load-more; the page number read in
                // requestDataListTask decides which.
                if (isLoading) return;
                requestDataListTask();
            }
        });//滚动加载回调
    }

    /* 填充列表数据*/
    @Override
    public void requestDataListTask() {
        // The page comes from the refresh layout; time and updateTime are the cursors stored for
        // classId by the previous success.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("time", RefreshHelper.getLastRefreshTime(classId));
        params.put("updateTime", RefreshHelper.getUpdateTime(classId));
        params.put("page", mRefreshLayout.getPageNum());
        ParameterUtils.filterParameter(params);

        isLoading = true;

        ApiClient.request(this,
                ApiFactory.create(HomeApi.class).getShortVideoChannelList(params),
                new RxModelSubscriber<Pager<CommonNewsEntity>>() {
                    @Override
                    protected void onSuccess(Pager<CommonNewsEntity> result) {
                        isLoading = false;
                        // Only the first page replaces the cache and the refresh time; the cursors
                        // are saved for every page.
                        if (mRefreshLayout.isFirstPage()) {
                            HomeCacheHelper.saveNewsList(result.getList(), classId);
                            RefreshHelper.saveRefreshTime(classId);
                        }
                        RefreshHelper.saveLastRefreshTime(classId, result.getTime());
                        RefreshHelper.saveUpdateTime(classId, result.getUpdateTime());

                        mRefreshLayout.onRefreshSuccess(result);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Clearing the flag lets the next scroll or pull retry the same page.
                        isLoading = false;
                        mRefreshLayout.onRefreshFailure(code);
                    }
                }
        );

    }

    @Override
    protected void onClickEvent(View view) {

    }


}
