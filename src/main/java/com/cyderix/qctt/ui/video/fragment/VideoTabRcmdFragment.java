/*
 * Shows a refreshable list of recommended video items with a banner header and a "no more data"
 * footer. Setup paints cached items and cached banner entries first. A pull-to-refresh fetches
 * banner entries and new items side by side, puts new items above a divider and caches up to
 * thirty rows. Load-more asks VideoRcmdDbHelper for ids past the last shown item and appends what
 * the server returns. A scroll listener and the lifecycle callbacks pause, resume or release the
 * GSYVideoManager player, so playback stops once the playing row leaves the screen or the page is
 * hidden.
 */
package com.cyderix.qctt.ui.video.fragment;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.db.VideoRcmdDbHelper;
import com.cyderix.qctt.cache.object.HomeCacheHelper;
import com.cyderix.qctt.cache.object.VideoCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.base.BaseRecyclerViewFragment;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.FocusCarEntity;
import com.cyderix.qctt.ui.video.entity.VideoRcmdEntity;
import com.cyderix.qctt.ui.widget.BannerView;
import com.cyderix.qctt.util.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐
 */
public class VideoTabRcmdFragment extends BaseRecyclerViewFragment {
    private BannerView mBannerView;
    private HomeNewsAdapter mAdapter;
    /**
     * Both the adapter and the refresh layout are given this same reference, so the callbacks
     * below add and remove items in place rather than replacing the list.
     */
    private List<VideoRcmdEntity> dataList = new ArrayList<>();
    private View headerView;
    private View footerView;
    /**
     * Sent with the banner request and used as the key for the banner cache in HomeCacheHelper.
     */
    private String classId = "10001";

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This changes the pixel format of the whole host window, not only this fragment's views.
        getActivity().getWindow().setFormat(PixelFormat.TRANSPARENT);
        return inflater.inflate(R.layout.fragment_common_refresh_recyclerview, null);
    }

    @Override
    public void initViewData() {
        // The header is inflated once and then attached or detached depending on whether any
        // banner entries exist.
        headerView = View.inflate(context, R.layout.header_home_news_tab_common, null);
        mBannerView = (BannerView) headerView.findViewById(R.id.view_banner);

        footerView = View.inflate(context, R.layout.footer_video_rcmd_list, null);
        // Tapping the end-of-list footer does the same as the adapter's refresh callback: jump to
        // the top and start a pull-to-refresh.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.scrollToPosition(0);
                mRefreshLayout.autoRefresh();
            }
        });

        mAdapter = new HomeNewsAdapter(context, dataList,
                new HomeNewsAdapter.OnAdapterCallBackListener() {
                    @Override
                    public void onRefresh() {
                        mRecyclerView.scrollToPosition(0);
                        mRefreshLayout.autoRefresh();
                    }
                });
        mAdapter.setCanPlay(true);
        // Pairs the list with the adapter inside the refresh layout; the later onRefreshSuccess
        // calls depend on this pairing.
        mRefreshLayout.register(dataList, mAdapter);
        //load cache
        final List<VideoRcmdEntity> cacheList = VideoCacheHelper.getRcmdList();
        if (cacheList != null && cacheList.size() > 0) {
            // Cached items are handed over on a later main-thread pass, so dataList may still be
            // empty here; the footer check below therefore reads cacheList directly.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshSuccess(cacheList);
                }
            });
            if (VideoRcmdDbHelper.hasNoMoreData(cacheList.get(cacheList.size() - 1))) {
                // The footer is added only when exactly one footer is present, so repeated checks
                // never stack a second copy of footerView.
                if (mRecyclerView.getFooterItemCount() == 1) {
                    mRecyclerView.addFooterView(footerView);
                }
            }
        }
        List<FocusEntity> focusList = HomeCacheHelper.getFocusList(classId);
        if (focusList != null && focusList.size() > 0) {
            if (mRecyclerView.getHeaderItemCount() == 0) {
                mRecyclerView.addHeaderView(headerView);
            }
        }
        // Called even when focusList is null or empty; in that case the header is simply not
        // attached.
        mBannerView.setData(focusList);
    }

    @Override
    public void onFragmentResume() {
        // Refreshes only when nothing is shown yet, so coming back to the tab keeps the current
        // list.
        if (dataList != null && dataList.size() == 0) {
            autoRefresh();
        }
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-enabled on every refresh because the load-more path turns it off once the
                // history runs out.
                mRefreshLayout.setEnableLoadMore(true);
                // The banner and list requests run independently; header visibility never depends
                // on the list result.
                requestFocusListTask();
                requestDataListTask();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestHistoryListTask();
            }
        });

        mBannerView.setOnItemClickListener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MobclickAgent.onEvent(context, "VideoRcmdFocus");
            }
        });

        //release the playing video when it scrolls out of view
        setListViewScrollListener();
    }

    private void requestFocusListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("classId", classId);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getFocusList(params), new RxModelSubscriber<FocusCarEntity>() {
            @Override
            protected void onSuccess(FocusCarEntity result) {
                if (result.getFocusList() != null && result.getFocusList().size() != 0) {
                    // The header is attached only while the first page is showing.
                    if (mRefreshLayout.isFirstPage() && mRecyclerView.getHeaderItemCount() == 0) {
                        mRecyclerView.addHeaderView(headerView);
                    }
                } else {
                    if (mRecyclerView.getHeaderItemCount() > 0) {
                        mRecyclerView.removeHeaderView(headerView);
                    }
                }
                // Banner height is 9/16 of the screen width, e.g. 1080 px gives 9720 / 16 = 607 px
                // after integer division.
                mRefreshLayout.setHeaderHeight(DisplayUtils.getScreenWidth() * 9 / 16);
                mBannerView.setData(result.getFocusList());
                // An empty or null list is cached too, so the next start shows no header.
                HomeCacheHelper.saveFocusList(result.getFocusList(), classId);
            }

            // A banner failure leaves the header as it is; the refresh indicator is ended by the
            // list request.
            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        // The ids stored in VideoRcmdDbHelper go out with the request.
        String ids = VideoRcmdDbHelper.getAllIds();
        params.put("ids", ids);
        ApiClient.request(this, ApiFactory.create(VideoApi.class).getVideoRcmdList(params),
                new RxModelSubscriber<Pager<VideoRcmdEntity>>() {
                    @Override
                    protected void onSuccess(Pager<VideoRcmdEntity> pager) {
                        if (pager != null && pager.getList() != null
                                && pager.getList().size() > 0) {
                            // New items are stored in the history before merging, so load-more can
                            // later page through them.
                            VideoRcmdDbHelper.saveHistoryList(pager.getList());
                            if (dataList.size() > 0) {
                                // An explicit iterator is used because removing from dataList
                                // inside a for-each loop would throw
                                // ConcurrentModificationException.
                                for (Iterator<VideoRcmdEntity> sListIterator = dataList.iterator();
                                     sListIterator.hasNext(); ) {
                                    VideoRcmdEntity temp = sListIterator.next();
                                    if (temp.needRemove()) {
                                        sListIterator.remove();
                                    }
                                }
                                //添加新数据分割条
                                VideoRcmdEntity mVideoRcmdEntity = new VideoRcmdEntity();
                                // Style 20 marks the divider row between new and older items; it
                                // is inserted only when older items are already shown.
                                mVideoRcmdEntity.setStyle(20);
                                dataList.add(0, mVideoRcmdEntity);
                            }
                            // New items go above the divider. For example, old [A, B] becomes [D,
                            // A, B] after the divider, then [X, Y, D, A, B] once new items X and Y
                            // are added.
                            dataList.addAll(0, pager.getList());
                            // The cache keeps at most the first thirty rows, i.e. the newest
                            // items.
                            if (dataList.size() >= 30) {
                                VideoCacheHelper.saveRcmdList(dataList.subList(0, 30));
                            } else {
                                VideoCacheHelper.saveRcmdList(dataList);
                            }
                            //判断是否有更多数据
                            if (VideoRcmdDbHelper.hasNoMoreData(dataList.get(dataList.size() - 1))) {
                                if (mRecyclerView.getFooterItemCount() == 1) {
                                    mRecyclerView.addFooterView(footerView);
                                }
                            }
                        }
                        // Reached even when the pager was empty, so the refresh indicator always
                        // stops.
                        mRefreshLayout.onRefreshSuccessAll();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

    private void requestHistoryListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        if (dataList.size() > 0) {
            // The next batch of ids is worked out from the last shown item; an empty result means
            // the history is exhausted, so load-more is switched off.
            String ids = VideoRcmdDbHelper.getHistoryList(dataList.get(dataList.size() - 1));
            if (TextUtils.isEmpty(ids)) {
                mRefreshLayout.onRefreshComplete();
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            params.put("ids", ids);
            ApiClient.request(this, ApiFactory.create(VideoApi.class).getVideoHistoryList(params),
                    new RxModelSubscriber<List<VideoRcmdEntity>>() {
                        @Override
                        protected void onSuccess(List<VideoRcmdEntity> rcmdList) {
                            if (rcmdList != null) {
                                // An empty batch is treated as the end of the history: the footer
                                // is added and load-more is disabled.
                                if (rcmdList.size() > 0) {
                                    dataList.addAll(rcmdList);
                                    //判断是否有更多数据
                                    if (VideoRcmdDbHelper.hasNoMoreData(dataList.get(dataList.size() - 1))) {
                                        if (mRecyclerView.getFooterItemCount() == 1) {
                                            mRecyclerView.addFooterView(footerView);
                                        }
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                } else {
                                    if (mRecyclerView.getFooterItemCount() == 1) {
                                        mRecyclerView.addFooterView(footerView);
                                    }
                                    mRefreshLayout.setEnableLoadMore(false);
                                }
                                mRefreshLayout.onRefreshSuccessAll();
                            }
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            mRefreshLayout.onRefreshFailure(code);
                        }
                    });
        } else {
            // With no items there is nothing to page from, so load-more is ended and disabled.
            mRefreshLayout.onRefreshComplete();
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Kept across scroll events and left unchanged when the first visible position stays the same.
     */
    private boolean isScrollUp;//是否向上滑动

    private void setListViewScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the previous first visible position, not the last one.
            public int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (manager != null) {
                    int lastItemPosition = manager.findLastVisibleItemPosition();
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    // For example, a previous position of 3 and a new one of 4 means the content
                    // moved up, revealing rows further down.
                    if (firstVisibleItem > lastVisibleItem) {
                        isScrollUp = true;
                    }
                    if (firstVisibleItem < lastVisibleItem) {
                        isScrollUp = false;
                    }
                    lastVisibleItem = firstVisibleItem;

                    if (isScrollUp) {
                        // The playing row sits just above the first visible one, so it has
                        // scrolled off the top. For example, with the first visible item at 5 and
                        // playing position 4, the player is released and row 4 is rebound.
                        if (GSYVideoManager.instance().getPlayPosition() == firstVisibleItem - 1) {
                            int playPosition = GSYVideoManager.instance().getPlayPosition();
                            GSYVideoManager.releaseAllVideos();
                            mAdapter.notifyItemChanged(playPosition);
                        }
                    }
                    if (!isScrollUp) {
                        // Mirror case: the playing row sits just below the last visible one, so it
                        // has scrolled off the bottom.
                        if (GSYVideoManager.instance().getPlayPosition() == lastItemPosition + 1) {
                            GSYVideoManager.releaseAllVideos();
                            mAdapter.notifyItemChanged(lastItemPosition + 1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only if the adapter reports playback, so returning to the page never starts a
        // video by itself.
        if (mAdapter != null && mAdapter.isPlaying) {
            GSYVideoManager.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes hidden the player is released, not paused, so returning does not
        // resume it.
        if (!isVisibleToUser) {
            if (mAdapter != null && mAdapter.isPlaying) {
                GSYVideoManager.releaseAllVideos();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null && mAdapter.isPlaying) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases playback as the fragment is destroyed, so the player does not keep running
        // after this fragment is gone.
        if (mAdapter != null && mAdapter.isPlaying) {
            GSYVideoManager.releaseAllVideos();
        }
    }
}
