/*
 * Shows a video list filtered by car model, with a horizontal row of hot models as the list
 * header. On creation the model row is fetched first; its first entry is selected and its title
 * becomes modelName, which drives the first list request. Tapping another model clears the list,
 * shows a loading state, resets to page 1 and requests again. Each list request bumps
 * requestGeneration, and callbacks from older requests are dropped, so a slow response for a
 * previously chosen model cannot overwrite the current one. isLoading keeps the adapter's
 * automatic load-more from starting a second request while one is pending.
 */
package com.cyderix.qctt.ui.video.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.base.BaseRecyclerViewFragment;
import com.cyderix.qctt.ui.car.adapter.CarSeeRecyclerAdapter;
import com.cyderix.qctt.ui.car.entity.CarSeeEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.adapter.RecentFocusAdapter;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarVideoListFragment extends BaseRecyclerViewFragment {

    protected RecentFocusAdapter mAdapter;

    /**
     * 列表集合
     */
    protected List<CommonNewsEntity> dataList = new ArrayList<>();

    /**
     * 防止多次触发加载更多
     */
    protected boolean isLoading;

    //----------------------------头部热门车型---------------------------

    private RecyclerView mHotModelRecyclerView;

    private CarSeeRecyclerAdapter mHotModelAdapter;

    /**
     * Shared with mHotModelAdapter; the selected state lives on each entry's select flag, not in
     * this fragment.
     */
    private List<CarSeeEntity> hotModelList = new ArrayList<>();

    /**
     * Empty until the header list loads, and sent as the modelName parameter of every list
     * request.
     */
    private String modelName = "";

    /**
     * Increases with every list request; only the latest request's response is applied.
     */
    private int requestGeneration;

    @Override
    public void initViewData() {
        // Pull-to-refresh is off, so the list reloads only through a model tap or load-more.
        mRefreshLayout.setEnableRefresh(false);
        View headerView = View.inflate(context, R.layout.header_video_cars_see, null);
        mHotModelRecyclerView = (RecyclerView) headerView.findViewById(R.id.hotModelRecyclerView);

        mAdapter = new RecentFocusAdapter(context, dataList, RecentFocusAdapter.PAGE_TYPE_CARS,
                new RecentFocusAdapter.OnAdapterCallBackListener() {
            @Override
            public void onAutoLoadMore() {
                // isLoading is set before each request and cleared only by the callback of the
                // latest generation.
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
        mRecyclerView.addHeaderView(headerView);

        mHotModelAdapter = new CarSeeRecyclerAdapter(context, hotModelList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Every flag is cleared first so exactly the tapped model ends up selected.
                for (int i = 0; i < hotModelList.size(); i++) {
                    hotModelList.get(i).setSelect(false);
                }
                CarSeeEntity entity = hotModelList.get(position);
                modelName = entity.getTitle();
                entity.setSelect(true);
                mHotModelAdapter.notifyDataSetChanged();

                // Clearing and resetting to page 1 before requesting makes the new model load its
                // first page instead of appending to the previous model's rows.
                mRefreshLayout.onClearList();
                mRefreshLayout.showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.LOADING));
                mRefreshLayout.setStartPageNum(1);
                requestDataListTask();
            }
        });
        mHotModelRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(12)));
        mHotModelRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        mHotModelRecyclerView.setAdapter(mHotModelAdapter);
        requestHeaderListTask();
    }

    private void requestHeaderListTask() {
        Map<String, String> params = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(VideoApi.class).carSeeList(params),
                new RxModelSubscriber<List<CarSeeEntity>>() {
            @Override
            protected void onSuccess(List<CarSeeEntity> bean) {
                hotModelList.clear();
                hotModelList.addAll(bean);
                // With no models, an empty result is handed to the refresh layout rather than
                // requesting a list with an empty modelName.
                if (bean.size() > 0) {
                    CarSeeEntity entity = bean.get(0);
                    entity.setSelect(true);
                    modelName = entity.getTitle();
                    requestDataListTask();
                } else {
                    mRefreshLayout.onRefreshSuccess(new ArrayList<>());
                }
                mHotModelAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int errCode, String message) {
                // A header failure is reported through the list's refresh layout, and no list
                // request follows.
                mRefreshLayout.onRefreshFailure(errCode);
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> params = new HashMap<>(16);
        params.put("page", mRefreshLayout.getPageNum());
        params.put("modelName", modelName);
        isLoading = true;
        // Example: tapping model A issues generation 3, then model B issues generation 4; when A's
        // response arrives 3 != 4, so it is discarded and isLoading stays true until B's answer.
        final int generation = ++requestGeneration;
        ApiClient.request(this, ApiFactory.create(VideoApi.class).carVideoList(params),
                new RxModelSubscriber<Pager<CommonNewsEntity>>() {

            @Override
            protected void onSuccess(Pager<CommonNewsEntity> bean) {
                if (generation != requestGeneration) {
                    return;
                }
                isLoading = false;
                mRefreshLayout.onRefreshSuccess(bean);
            }

            @Override
            protected void onFailure(int errCode, String message) {
                // Stale failures are dropped too, so they neither clear isLoading nor show an
                // error for the current model.
                if (generation != requestGeneration) {
                    return;
                }
                isLoading = false;
                mRefreshLayout.onRefreshFailure(errCode);
            }
        });
    }
}
