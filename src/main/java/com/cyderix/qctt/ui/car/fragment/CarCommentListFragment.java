/*
 * Pages through comments for a car model, optionally narrowed to one style, and opens a tapped
 * comment in CarCommentDetailWebActivity. Paging state lives in mRefreshLayout: initViewData
 * registers the shared list and adapter with it, and requestDataListTask reads its page number and
 * hands each Pager result back to it. The time value from each response is kept in lastTime and
 * sent with the next request. getScrollableView exposes the list view to an enclosing scroll
 * container.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.car.activity.CarCommentDetailWebActivity;
import com.cyderix.qctt.ui.car.adapter.CarCommentListAdapter;
import com.cyderix.qctt.ui.car.entity.CarCommentEntity;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarCommentListFragment extends BaseListViewFragment implements ScrollableHelper.ScrollableContainer {
    private List<CarCommentEntity> dataList = new ArrayList<>();
    private CarCommentListAdapter mAdapter;
    private String modelId;
    private String styleId;
    /**
     * Empty until the first successful response, so the first request carries no time parameter.
     */
    private String lastTime = "";

    @Override
    protected void initViewData() {
        Bundle bundle = getArguments();
        // Without arguments both ids stay null; a null style id is then simply not sent.
        if (bundle != null) {
            modelId = bundle.getString("model_id");
            styleId = bundle.getString("model_style_id");
        }
        mAdapter = new CarCommentListAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        map.put("page", mRefreshLayout.getPageNum());
        map.put("id", modelId);
        if (!TextUtils.isEmpty(lastTime)) {
            map.put("time", lastTime);
        }
        // Only a non-empty style id narrows the comments to that style; otherwise all comments for
        // the model come back.
        if (!TextUtils.isEmpty(styleId)) {
            map.put("style_id", styleId);
        }

        ApiClient.request(this, ApiFactory.create(CarApi.class).getCommentList(map),
                new RxModelSubscriber<Pager<CarCommentEntity>>() {
                    @Override
                    protected void onSuccess(Pager<CarCommentEntity> data) {
                        // The time is stored before the page goes to the refresh layout, so any
                        // load it triggers next already sends the new value.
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
    protected void setListener() {
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes dataList directly, the same list the adapter shows.
                CarCommentEntity carCommentEntity = dataList.get(position);
                Intent intent = new Intent(context, CarCommentDetailWebActivity.class);
                intent.putExtra("data", carCommentEntity);
                intent.putExtra("id", carCommentEntity.getId());
                intent.putExtra("url", carCommentEntity.getUrl());
                intent.putExtra("showShare", false);
                startActivity(intent);
            }
        });
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }
}
