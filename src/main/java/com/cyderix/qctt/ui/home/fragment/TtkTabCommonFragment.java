/*
 * Shows one channel's news list in a video-capable list and keeps it filled page by page.
 * initViewData reads the channel arguments and builds the adapter. It registers the list with the
 * refresh layout, shows any cached first page and then fetches from the server. More pages are
 * requested from the adapter's auto-load callback or the layout's load-more listener, and both go
 * through requestDataListTask, where the shared isLoading flag blocks overlapping requests. Each
 * scroll passes the visible item range to ScrollCalculatorHelper, and a tap on the empty view
 * retries after an error.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.TtkNewCacheHelper;
import com.cyderix.qctt.cache.sp.RefreshHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseVideoListFragment;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.util.ScrollCalculatorHelper;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头条快通用列表
 */
public class TtkTabCommonFragment extends BaseVideoListFragment {

    /**
     * Replaced by the "type" argument whenever arguments exist; Bundle.getString gives null if
     * that key is absent.
     */
    private String type = "1";
    private String classId;
    private ScrollCalculatorHelper scrollCalculatorHelper;

    private EmptyBean mEmptyBean = new EmptyBean();

    @Override
    protected void initViewData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            type = bundle.getString("type");
            // The same classId value also goes into the inherited markId.
            markId = classId = bundle.getString("classId");
        }

        mAdapter = new HomeNewsAdapter(context, dataList, new HomeNewsAdapter.OnAdapterCallBackListener() {
            @Override
            public void onAutoLoadMore() {
                // Skips while a request is in flight and fetches only when the layout reports
                // another page.
                if(isLoading){
                    return;
                }
                if(mRefreshLayout.isHasNextPage()){
                    LogUtils.d(ApiFactory.TAG, "自动加载开始");
                    requestDataListTask();
                }
            }
        });

        // Pull-to-refresh is off, so a reload comes only from refresh(), which outside callers or
        // an empty-view tap trigger.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.register(dataList, mAdapter, mEmptyBean);
        // The cached list for this type is posted to a later pass of the UI thread, where it is
        // handed to the layout as a first result before a network fetch replaces it.
        final List<CommonNewsEntity> ttkNewsList = TtkNewCacheHelper.getTtkNewsList(type);
        if(ttkNewsList != null){
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshSuccess(ttkNewsList);
                    requestDataListTask();
                }
            });
        }else {
            requestDataListTask();
        }

        // Screen-centre band for video playback: with a real screen height of 2000 and a half
        // player height of 300, top is 700 and bottom is 1300.
        int top = DisplayUtils.getRealScreenHeight(getActivity()) / 2 - DisplayUtils.getPlayHalfHeight();
        int bottom = DisplayUtils.getRealScreenHeight(getActivity()) / 2 + DisplayUtils.getPlayHalfHeight();
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_player, top, bottom);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                /**做本地刷新防重处理*/
                if(isLoading){
                    return;
                }
                // With no next page, the load-more state is closed without sending a request.
                if(mRefreshLayout.isHasNextPage()){
                    requestDataListTask();
                }else {
                    mRefreshLayout.onRefreshComplete();
                }
            }
        });

        setListViewScrollListener();
    }

    private void setListViewScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Kept on the listener object, so the values last between scroll callbacks.
            int firstVisibleItem, lastVisibleItem = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Assumes the RecyclerView uses a LinearLayoutManager; any other manager fails
                // this cast.
                LinearLayoutManager curLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                firstVisibleItem = curLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = curLayoutManager.findLastVisibleItemPosition();
                // The last argument is the visible span: positions 3 through 6 give 3.
                scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
            }
        });

        mRefreshLayout.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the empty view is showing an error.
                if(mEmptyBean.getStatus() == EmptyBean.Status.ERROR) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void requestDataListTask() {
        Map<String, String> params = new HashMap<>(16);
        params.put("type", type);
        // The page number comes from the refresh layout, which tracks paging.
        params.put("page", mRefreshLayout.getPageNum()+"");

        // Set before the call and cleared in both callbacks, so the two load-more paths cannot
        // start a second request meanwhile.
        isLoading = true;
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getTtkChannelList(params), new RxModelSubscriber<Pager<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(Pager<CommonNewsEntity> result) {

                // The parent fragment must be a NewsTabTtkFragment; its refresh indicator is
                // stopped on success and on failure alike.
                isLoading = false;
                ((NewsTabTtkFragment)getParentFragment()).onRefreshComplete();
                // Only a first page updates the cache and the stored refresh time, keyed by
                // classId, so the cache always holds the newest first page.
                if(mRefreshLayout.isFirstPage()) {
                    RefreshHelper.saveRefreshTime(classId);
                    TtkNewCacheHelper.saveTtkNewsList(type, result.getList());
                }
                mRefreshLayout.onRefreshSuccess(result);
            }

            @Override
            protected void onFailure(int errorCode, String message) {

                isLoading = false;
                ((NewsTabTtkFragment)getParentFragment()).onRefreshComplete();
                // The error code goes to the layout, which decides what the empty view shows.
                mRefreshLayout.onRefreshFailure(errorCode);
            }
        });
    }

    /**
     * Does nothing before the layout exists. It resets the layout's start page to 1, scrolls to
     * the top only when there are items and then requests again.
     */
    public void refresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setStartPageNum(1);
            if(mRecyclerView != null && dataList.size() >0){
                mRecyclerView.scrollToPosition(0);
            }
            requestDataListTask();
        }
    }
}
