/*
 * Shows one video channel's paged list, filled first from a per-channel cache and then from the
 * network. Scroll events are passed to a helper that decides which visible list video plays or
 * pauses. initViewData reads the channel id, registers the adapter and dataList with the refresh
 * layout, and shows cached items if there are any before requesting page data. The first page of
 * each successful response overwrites that cache. refresh restarts from page 1 at the top, and
 * setListener adds the scroll listener, which reads the helper that initViewData creates.
 */
package com.cyderix.qctt.ui.video.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.VideoCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseVideoListFragment;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.util.ScrollCalculatorHelper;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.HashMap;
import java.util.List;

public class VideoChannelListFragment extends BaseVideoListFragment {

    /**
     * Read from the "channelId" argument. It serves both as the request parameter and as the cache
     * key, and it stays null when the fragment has no arguments.
     */
    private String channelId;

    /**
     * 滚动帮助类，控制列表项滚动时是选中视频或暂停播放
     */
    private ScrollCalculatorHelper scrollCalculatorHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置热点视频过渡样式
        mRefreshLayout.getEmptyView().setLoadingStyle("holder_video");
    }

    @Override
    public void initViewData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            channelId = arguments.getString("channelId");
            // The inherited markId is given the same channel id.
            markId = channelId;
        }
        mAdapter = new HomeNewsAdapter(context, dataList);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.register(dataList, mAdapter);
        // 从缓存读取
        final List<CommonNewsEntity> cacheList = VideoCacheHelper.getNewsList(channelId);
        if (cacheList != null && cacheList.size() > 0) {
            // Posting delays the cached display until the view's message queue runs it, after
            // initViewData returns. Because the request is sent from inside this runnable, it
            // always follows the cached display instead of racing it.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // 先展示缓存数据，再请求网络数据
                    mRefreshLayout.onRefreshSuccess(cacheList);
                    // After the cached items are shown, the page counter is set back to 1, so the
                    // request that follows asks for page 1 again.
                    mRefreshLayout.setStartPageNum(1);//重新设置起始页
                    requestDataListTask();

                }
            });
        } else {
            requestDataListTask();
        }

        // The two bounds mark a band around the vertical centre of the screen that is two play
        // half-heights tall. For example, a 1920 px screen with a half-height of 300 gives a top
        // of 660 and a bottom of 1260.
        int halfListVideoHeightTop = DisplayUtils.getRealScreenHeight(getActivity()) / 2 - DisplayUtils.getPlayHalfHeight();
        int halfListVideoHeightBottom = DisplayUtils.getRealScreenHeight(getActivity()) / 2 + DisplayUtils.getPlayHalfHeight();
        // The helper finds each item's player by the video_player id and works with the band
        // computed above.
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_player, halfListVideoHeightTop, halfListVideoHeightBottom);
    }

    @Override
    protected void setListener() {
        super.setListener();
        setListViewScrollListener();
    }


    @Override
    protected void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("channelId", channelId);
        params.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(VideoApi.class).getVideoChannelVideoList(params), new RxModelSubscriber<Pager<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(Pager<CommonNewsEntity> data) {
                // Only the first page is cached, so loading later pages never replaces the cached
                // list.
                if (mRefreshLayout.isFirstPage()) {
                    // 缓存
                    VideoCacheHelper.saveNewsList(data.getList(), channelId);
                }
                mRefreshLayout.onRefreshSuccess(data);

            }

            @Override
            protected void onFailure(int code, String msg) {
                mRefreshLayout.onRefreshFailure(code);
            }

        });
    }

    /**
     * Does nothing if the refresh layout is not bound yet. The list scrolls back to the top only
     * when it already has items, and then page 1 is requested again.
     */
    public void refresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setStartPageNum(1);
            if (mRecyclerView != null && dataList.size() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
            requestDataListTask();
        }
    }

    /**
     * 视频滚动监听
     */
    private void setListViewScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These hold the visible range from the most recent scroll callback.
            public int firstVisibleItem, lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast requires the recycler view to use a LinearLayoutManager or one of its
                // subclasses.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();//第一个可见的ITEM
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();//最后一个可见的ITEM
                // The last argument is the difference between the two positions, so visible
                // positions 3 to 7 pass 4.
                scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
            }
        });

    }
}
