/*
 * Shows a car model's short videos in a two-column staggered grid, with pull-to-refresh turned
 * off. initViewData reads the model id, name and type from the arguments. It then wires the grid
 * and adapter to the refresh layout and fires the first request. Later requests come through the
 * OnRefreshLoadListener set in setListener, which calls requestDataListTask again. Each request
 * sends the refresh layout's page number and the time cursor saved from the previous response, and
 * the refresh layout handles the result or the error. getScrollableView hands the grid to an
 * enclosing scroll layout.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewFragment;
import com.cyderix.qctt.ui.car.entity.CarDetailNewsEntity;
import com.cyderix.qctt.ui.home.adapter.ShortVideoChannelRecyclerAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.widget.SpacingItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车型详情短视频
 */
public class CarDetailShortVideoFragment extends BaseRecyclerViewFragment implements ScrollableHelper.ScrollableContainer {

    private ShortVideoChannelRecyclerAdapter mAdapter;

    /**
     * Time cursor from the last successful response. It starts as an empty string and is sent
     * as-is on the first request. Each success overwrites it with Pager.getTime().
     */
    private String lastTime = "";
    private String modelId;
    private String name;
    private String type;
    /**
     * The same list instance goes to the adapter and to the refresh layout's register call, so it
     * must not be reassigned.
     */
    private List<CommonNewsEntity> dataList = new ArrayList<>();

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_refresh_recyclerview_short_video, null);
    }

    @Override
    protected void initViewData() {
        // Without arguments, modelId, name and type stay null and are still put into the request
        // parameters as null.
        if (getArguments() != null) {
            modelId = getArguments().getString("model_id");
            name = getArguments().getString("model_name");
            type = getArguments().getString("type");
        }
        mRefreshLayout.setEnableRefresh(false);
        mAdapter = new ShortVideoChannelRecyclerAdapter(context, dataList, null, false);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Spacing is converted from dp to pixels so the gaps scale with screen density.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(
                DisplayUtils.dp2px(5), DisplayUtils.dp2px(5), 0, DisplayUtils.dp2px(10));
        mRecyclerView.addItemDecoration(spacingItemDecoration);
        // Registration must happen before the first request, because onRefreshSuccess relies on
        // the registered list and adapter.
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                requestDataListTask();
            }
        });
    }

    @Override
    public void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", modelId);
        // The name is only added when it is non-null and non-empty. The other values are put even
        // when they are null.
        if (!TextUtils.isEmpty(name))
            params.put("name", name);
        params.put("time", lastTime);
        params.put("type", type);
        // The page number comes from the refresh layout as a String, because the map is String to
        // String.
        params.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCatModelNewsList(params), new RxModelSubscriber<Pager<CarDetailNewsEntity>>() {
            @Override
            protected void onSuccess(Pager<CarDetailNewsEntity> item) {
                // The cursor is saved before the page is handed over, so the next request
                // continues from this response's time.
                lastTime = item.getTime();
                mRefreshLayout.onRefreshSuccess(item);
            }

            @Override
            protected void onFailure(int errCode, String errMsg) {
                // A failure leaves lastTime unchanged, so a retry resends the previous cursor.
                mRefreshLayout.onRefreshFailure(errCode);
            }
        });
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }
}
