/*
 * Shows one news tab for a category id: cached banner items and news from HomeCacheHelper are
 * drawn first, then the list is fetched from HomeApi page by page through the refresh layout. A
 * successful first-page load also requests the focus banner, which adds or removes a shared header
 * view, and saves the news cache and refresh timestamps for that classId. The isLoading flag is
 * shared by the load-more callback, the pull-refresh listener and requestDataListTask, so those
 * two callbacks skip a request while one is in flight. A broadcast receiver registered in
 * initViewData and unregistered in onDestroy lets other code force autoRefresh, and a scroll
 * listener feeds visible positions to a helper that picks the video to play.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.HomeCacheHelper;
import com.cyderix.qctt.cache.sp.RefreshHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.base.BaseVideoListFragment;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.FocusCarEntity;
import com.cyderix.qctt.ui.video.util.ScrollCalculatorHelper;
import com.cyderix.qctt.ui.widget.BannerView;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * desc:资讯 tab 内容页
 */
public class NewsTabHomeFragment extends BaseVideoListFragment {
    /**
     * Category id that keys the caches, refresh timestamps and the focus request; stays "0" when
     * the fragment has no arguments.
     */
    private String classId = "0";
    /**
     * Any broadcast with this action makes this fragment call autoRefresh through
     * ListRefreshReceiver.
     */
    public static final String ACTION_REFRESH_LIST = "com.cyderix.qctt.refresh.home";
    private BannerView mBannerView;
    private ListRefreshReceiver mReceiver;
    /**
     * Records whether mReceiver is registered, so it is registered once and unregistered only when
     * registered; unregistering an unregistered receiver throws IllegalArgumentException.
     */
    private boolean mReceiverTag = false;
    private View headerView;

    private ScrollCalculatorHelper scrollCalculatorHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.getEmptyView().setLoadingStyle("holder_banner");
    }

    @Override
    protected void initViewData() {
        mRefreshLayout.autoLoadMoreAnimationOnly();
        // The header is inflated once and reused, so both the cache path and the focus response
        // add or remove this same view.
        headerView = View.inflate(context, R.layout.header_home_news_tab_common, null);
        mBannerView = headerView.findViewById(R.id.view_banner);
        Bundle arguments = getArguments();
        if (null != arguments) {
            classId = arguments.getString("classId");
            markId = classId;
        }
        mAdapter = new HomeNewsAdapter(context, dataList, new HomeNewsAdapter.OnAdapterCallBackListener() {
            @Override
            public void onAutoLoadMore() {
                // Skips auto load-more while a page request is still running, so one page is not
                // requested twice.
                if (isLoading) {
                    return;
                }
                if (mRefreshLayout.isHasNextPage()) {
                    LogUtils.d(ApiFactory.TAG, "自动加载开始");
                    requestDataListTask();
                }
            }
        });
        mRefreshLayout.register(dataList, mAdapter);

        List<FocusEntity> cacheFocusList = HomeCacheHelper.getFocusList(classId);
        if (cacheFocusList != null && cacheFocusList.size() > 0) {
            // Checking the header count keeps the banner header from being added a second time.
            if (mRecyclerView.getHeaderCount() == 0) {
                mRecyclerView.addHeaderView(headerView);
            }
            mBannerView.setData(cacheFocusList);
        }

        List<CommonNewsEntity> cacheNewsList = HomeCacheHelper.getNewsList(classId);
        if (cacheNewsList != null && cacheNewsList.size() > 0) {
            // The cached list is posted to the layout's queue and shown first, then a network
            // request is made at once, so cached items only fill the screen until fresh data
            // arrives.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshSuccess(cacheNewsList);
                    mRefreshLayout.setStartPageNum(1);
                    requestDataListTask();
                }
            });
        } else {
            requestDataListTask();
        }

        // Guarded by mReceiverTag so a second initViewData call does not register another
        // receiver.
        if (!mReceiverTag) {
            mReceiver = new ListRefreshReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_REFRESH_LIST);
            context.registerReceiver(mReceiver, filter);
            mReceiverTag = true;
        }
        // firstTop and lastBottom bound a band centred on the screen, e.g. height 1920 and half
        // height 300 give 660 to 1260; the scroll helper uses it to decide which player is in
        // view.
        int firstTop = DisplayUtils.getRealScreenHeight(getActivity()) / 2 - DisplayUtils.getPlayHalfHeight();
        int lastBottom = DisplayUtils.getRealScreenHeight(getActivity()) / 2 + DisplayUtils.getPlayHalfHeight();
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_player, firstTop, lastBottom);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                if (isLoading) {
                    return;
                }
                requestDataListTask();
                // On a first-page refresh a playing video is paused, since the list it belongs to
                // is being reloaded.
                if (mRefreshLayout.isFirstPage()) {
                    if (null != mAdapter) {
                        if (mAdapter.isPlaying) {
                            GSYVideoManager.onPause();
                        }
                    }
                }
            }
        });
        setListViewScrollListener();
    }

    private void setListViewScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisibleItem = 0;
            public int firstVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                firstVisibleItem = manager.findFirstVisibleItemPosition();
                lastVisibleItem = manager.findLastVisibleItemPosition();
                // This is the count of visible rows minus one, not a position: first 3 and last 7
                // give 4.
                int centerItemPosition = (lastVisibleItem - firstVisibleItem);
                scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, centerItemPosition);
            }
        });
    }

    @Override
    public void requestDataListTask() {
        HashMap<String, String> param = new HashMap<>(16);
        // Timestamps saved from the last response for this classId are sent back to the server
        // with the page number.
        String timeStr = RefreshHelper.getLastRefreshTime(classId);
        param.put("time", timeStr);
        param.put("updateTime", RefreshHelper.getUpdateTime(classId));
        param.put("page", mRefreshLayout.getPageNum());
        ParameterUtils.filterParameter(param);
        // Set before the request and cleared in both onSuccess and onFailure, so a failure does
        // not block later loads.
        isLoading = true;
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getHomeNewsList(param), new RxModelSubscriber<Pager<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(Pager<CommonNewsEntity> data) {
                isLoading = false;
                RefreshHelper.saveLastRefreshTime(classId, data.getTime());
                RefreshHelper.saveUpdateTime(classId, data.getUpdateTime());
                // Only the first page reloads the banner, replaces the news cache and stores the
                // refresh time that RefreshHelper.needRefresh checks on resume.
                if (mRefreshLayout.isFirstPage()) {
                    requestFocusListTask();
                    HomeCacheHelper.saveNewsList(data.getList(), classId);
                    RefreshHelper.saveRefreshTime(classId);
                }
                mRefreshLayout.onRefreshSuccess(data);
                mRefreshLayout.setEnableRefresh(true);
            }

            @Override
            protected void onFailure(int code, String msg) {
                isLoading = false;
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    /**
     * 获取焦点图列表
     */
    private void requestFocusListTask() {
        HashMap<String, String> param = new HashMap<>(16);
        param.put("classId", "" + classId);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getFocusList(param), new RxModelSubscriber<FocusCarEntity>() {
            @Override
            protected void onSuccess(FocusCarEntity data) {
                // A null or empty focus list removes the header; a non-empty one adds it if it is
                // missing.
                if (data.getFocusList() == null || data.getFocusList().size() == 0) {
                    if (mRecyclerView.getHeaderCount() > 0) {
                        mRecyclerView.removeHeaderView(headerView);
                    }
                } else {
                    if (mRecyclerView.getHeaderCount() == 0) {
                        mRecyclerView.addHeaderView(headerView);
                    }
                }
                // Header height is three quarters of the screen width, e.g. 1080 px wide gives
                // 810.
                mRefreshLayout.setListHeaderHeight(DisplayUtils.getScreenWidth() * 3 / 4);
                mBannerView.setData(data.getFocusList());
                HomeCacheHelper.saveFocusList(data.getFocusList(), classId);
                mAdapter.notifyDataSetChanged();
                // After 300 ms the list scrolls back to the top so a newly added banner header is
                // shown instead of being left above the view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(0);
                    }
                }, 300);
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // An empty list always refreshes; a null list or one with items refreshes only when
        // RefreshHelper.needRefresh says the saved time for this classId is stale.
        boolean needAutoRefresh = (dataList != null && dataList.size() == 0) ? true : false;
        if (needAutoRefresh) {
            autoRefresh();
        } else {
            boolean needRefresh = RefreshHelper.needRefresh(classId);
            if (needRefresh) {
                autoRefresh();
            }
        }
    }

    class ListRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every matching broadcast triggers autoRefresh regardless of intent extras.
            autoRefresh();
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, using the flag so a receiver that was never
        // registered is not unregistered.
        if (mReceiverTag) {
            context.unregisterReceiver(mReceiver);
            mReceiverTag = false;
        }
        super.onDestroy();
    }
}
