/*
 * Lists news items for one category and author, loading pages through the refresh layout from
 * three triggers: the adapter's auto-load callback, load-more, and refresh. A shared isLoading
 * flag is set before each request and cleared in both callbacks, and both auto-load and load-more
 * return early while it is set, which keeps page requests from overlapping. A scroll listener
 * feeds visible positions and scroll states to ScrollCalculatorHelper, which is given the video
 * player view id and a band around the screen centre. The RecyclerView is also exposed through
 * ScrollableHelper.ScrollableContainer.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseVideoListFragment;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.TtkNewsEntity;
import com.cyderix.qctt.ui.video.util.ScrollCalculatorHelper;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

import java.util.HashMap;

public class TtkHomeCommonFragment extends BaseVideoListFragment implements ScrollableHelper.ScrollableContainer {

    private String classId;//分类id
    private String authorId;//爱车号对应的 authorid
    /**
     * Created at the end of initViewData; the scroll listener dereferences it, so it must exist
     * before the first scroll callback.
     */
    private ScrollCalculatorHelper scrollCalculatorHelper;

    @Override
    protected void initViewData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            classId = bundle.getString("classId");
            authorId = bundle.getString("id");
            markId = classId;
        }
        mAdapter = new HomeNewsAdapter(context, dataList, new HomeNewsAdapter.OnAdapterCallBackListener() {
            @Override
            public void onAutoLoadMore() {
                // Auto-load is ignored while a request is in flight and only fires when the
                // refresh layout reports another page.
                if (isLoading) return;
                if (mRefreshLayout.isHasNextPage()) {
                    LogUtils.d(ApiFactory.TAG, "自动加载开始");
                    requestDataListTask();
                }
            }
        });
        mAdapter.setVideoList(false);
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();

        // The band is half the real screen height plus or minus half the player height; for a 2000
        // px screen and a half-height of 300 the band is 700 to 1300.
        int min = DisplayUtils.getRealScreenHeight(getActivity()) / 2 - DisplayUtils.getPlayHalfHeight();
        int max = DisplayUtils.getRealScreenHeight(getActivity()) / 2 + DisplayUtils.getPlayHalfHeight();

        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_player, min, max);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Returning here leaves the current request to finish the load-more state; with no
                // next page, onRefreshComplete ends it without a request.
                if (isLoading) return;
                if (mRefreshLayout.isHasNextPage()) {
                    requestDataListTask();
                } else {
                    mRefreshLayout.onRefreshComplete();
                }
            }
        });
        setListViewScrollListener();
    }

    private void setListViewScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int firstVisibleItem;
            public int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager;
                // The cast requires the RecyclerView to use a LinearLayoutManager.
                manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                firstVisibleItem = manager.findFirstVisibleItemPosition();
                lastVisibleItem = manager.findLastVisibleItemPosition();
                // The count passed is last minus first, so positions 3 to 7 give 4.
                scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
            }
        });
    }


    @Override
    public void requestDataListTask() {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("type", "1");
        map.put("classId", classId);
        map.put("othoruserid", authorId);
        map.put("page", mRefreshLayout.getPageNum());
        // Set before the call so both loading triggers ignore input until a callback clears it.
        isLoading = true;
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getUserNewList(map), new RxModelSubscriber<Pager<TtkNewsEntity>>() {
            @Override
            protected void onSuccess(Pager<TtkNewsEntity> data) {
                isLoading = false;
                // Each item is stamped with the author id this list was opened for before the page
                // reaches the refresh layout.
                for (int i = 0; i < data.getList().size(); i++) {
                    data.getList().get(i).setIntentAuthorId(authorId);
                }
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int statusCode, String msg) {
                isLoading = false;
                mRefreshLayout.onRefreshFailure(statusCode);
            }
        });
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Resets paging to 1 and jumps to the top before reloading; the null check lets it be called
     * before the view exists.
     */
    public void refresh() {
        mRefreshLayout.setStartPageNum(1);
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        requestDataListTask();
    }
}
