/*
 * Lists the car models the user has collected, paged through the base list fragment's refresh
 * layout. initViewData registers dataList, the adapter and an empty-state text with
 * mRefreshLayout, then loads a page. Pulling to refresh loads again, and each response or error
 * code is handed back to the refresh layout. Tapping a row passes the matching model to the
 * OnSelectCarModelListener, which also handles the back button.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.car.adapter.CarSelectMyCollectionAdapter;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.listener.OnSelectCarModelListener;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏车型列表界面
 */
public class CarSelectMyCollectionFragment extends BaseListViewFragment {

    private OnSelectCarModelListener listener;
    private CarSelectMyCollectionAdapter mAdapter;

    private List<CarModelEntity> dataList = new ArrayList<>();


    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_select_my_collection, null);
    }

    /**
     * 初始化Views and Events
     */
    @Override
    public void initViewData() {
        boolean showStatusBar = getArguments().getBoolean("show_status_bar", true);
        titleBar.isCloseImmersionBar(showStatusBar ? false : true);
        titleBar.setTitle("我的收藏");
        mAdapter = new CarSelectMyCollectionAdapter(context, dataList);
        EmptyBean emptyBean = new EmptyBean();
        emptyBean.setEmptyDesc("您还没有收藏，尽快去收藏");
        emptyBean.setFinishDesc("");
        // From here on the refresh layout works with dataList and mAdapter, and it shows emptyBean
        // when there is nothing to list; the finish text is set blank.
        mRefreshLayout.register(dataList, mAdapter, emptyBean);
        requestDataListTask();
    }


    @Override
    protected void setListener() {
        // A refresh reuses requestDataListTask, which reads the page to load from mRefreshLayout.
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                requestDataListTask();
            }
        });
        mListView.setOnItemClickListener(onItemClickListener);
    }

    public void setClickListener(OnSelectCarModelListener listener) {
        this.listener = listener;
    }

    /**
     * 加载我的收藏车型列表数据
     */
    @Override
    public void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        // The page number comes from the refresh layout, so that layout decides which page is
        // loaded.
        params.put("page", mRefreshLayout.getPageNum());
        String keyWords = "";
        if (!TextUtils.isEmpty(keyWords)) {
            params.put("keyWord", keyWords);
        }
        ApiClient.request(this, ApiFactory.create(CarApi.class).getMyCollectCarList(params),
                new RxModelSubscriber<Pager<CarModelEntity>>() {
                    @Override
                    protected void onSuccess(Pager<CarModelEntity> pager) {
                        // The whole pager is handed over; this fragment never fills dataList
                        // itself.
                        mRefreshLayout.onRefreshSuccess(pager);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Only the error code is passed on, and the message is dropped.
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    protected void onLeftClick() {
        if (listener != null)
            listener.onCloseSelf();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is used directly as an index into dataList, and taps do nothing until a
            // listener is set.
            if (listener != null)
                listener.onSelectCarModel(dataList.get(position));
        }
    };
}
