/*
 * Loads a paged news list for a car model into the base video list's recycler view with a
 * HomeNewsAdapter, with pull-to-refresh disabled. Model id, name and type come from the arguments.
 * The time from each response is kept and sent with the next page request. getScrollableView hands
 * the recycler view to an enclosing scroll container.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.text.TextUtils;
import android.view.View;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseVideoListFragment;
import com.cyderix.qctt.ui.car.entity.CarDetailNewsEntity;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;

import java.util.HashMap;

public class CarDetailArticleFragment extends BaseVideoListFragment implements ScrollableHelper.ScrollableContainer {
    /**
     * Starts empty and is always sent, so the first page request posts an empty time.
     */
    private String lastTime = "";
    private String modelId;
    private String name;
    private String type;

    @Override
    public void initViewData() {
        modelId = getArguments().getString("model_id");
        name = getArguments().getString("model_name");
        type = getArguments().getString("type");
        mRefreshLayout.setEnableRefresh(false);
        mAdapter = new HomeNewsAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", modelId);
        // A null or empty model name is left out of the request.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        params.put("time", lastTime);
        params.put("type", type);
        params.put("page", mRefreshLayout.getPageNum());

        ApiClient.request(this, ApiFactory.create(CarApi.class).getCatModelNewsList(params),
                new RxModelSubscriber<Pager<CarDetailNewsEntity>>() {
                    @Override
                    protected void onSuccess(Pager<CarDetailNewsEntity> data) {
                        // Saved before the page reaches the refresh layout, so the next request
                        // continues from this response's time.
                        lastTime = data.getTime();
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }
}
