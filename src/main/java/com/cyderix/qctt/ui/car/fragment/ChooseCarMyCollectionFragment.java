/*
 * Shows the user's collected car models in a refreshable list and reports a tap to a
 * SelectCarCallBack set by the host. Two arguments set the behaviour. isShowTitle chooses between
 * the title bar and the inline collect label, and together with onlySelectModel it decides which
 * callback method a tap reaches. The refresh layout owns paging: requestDataListTask reads its
 * page number and hands each response or failure back to it, and it fills dataList for the
 * adapter.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.car.adapter.ChooseCarModelAdapter;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.listener.SelectCarCallBack;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择车系 我的收藏 Fragment
 */
public class ChooseCarMyCollectionFragment extends BaseListViewFragment {
    private List<CarModelEntity> dataList = new ArrayList<>();
    private ChooseCarModelAdapter mAdapter;
    private TextView mTvCollect;
    /**
     * Read from the arguments in initViewData; both default to false.
     */
    private boolean isShowTitle;
    private boolean onlySelectModel;
    /**
     * Set through setClickListener; while it is null, list taps and title-bar buttons do nothing.
     */
    private SelectCarCallBack carCallBack;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_select_my_collect, null);
    }

    @Override
    public void initViewData() {
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        // getArguments must be non-null here, so the fragment has to be created with a Bundle.
        isShowTitle = getArguments().getBoolean("isShowTitle", false);
        onlySelectModel = getArguments().getBoolean("onlySelectModel", false);
        if (isShowTitle) {
            titleBar.setVisibility(View.VISIBLE);
            mTvCollect.setVisibility(View.GONE);
            titleBar.setTitle("我的收藏");
        } else {
            mTvCollect.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        }
        mAdapter = new ChooseCarModelAdapter(context, dataList);
        EmptyBean emptyBean = new EmptyBean();
        emptyBean.setEmptyDesc("您还没有收藏，尽快去收藏");
        // Registering ties dataList and the adapter to the refresh layout and gives it emptyBean's
        // text for the empty state.
        mRefreshLayout.register(dataList, mAdapter, emptyBean);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                requestDataListTask();
            }
        });
        mListView.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With a title, the tap passes either the whole model (onlySelectModel) or just its
            // model id. Without a title, it calls onCarDetailInfo with the model id and the
            // picture.
            if (null != carCallBack) {
                String chooseCarId = dataList.get(position).getModelId();
                if (isShowTitle) {
                    if (onlySelectModel)
                        carCallBack.onSelectCarModel(dataList.get(position));
                    else
                        carCallBack.onCallback(chooseCarId);
                } else {
                    carCallBack.onCarDetailInfo(chooseCarId, dataList.get(position).getModelId(), dataList.get(position).getPic());
                }
            }
        }
    };

    @Override
    protected void onClickEvent(View v) {

    }

    public void setClickListener(SelectCarCallBack listener) {
        this.carCallBack = listener;
    }

    @Override
    public void requestDataListTask() {
        HashMap<String, String> hashMap = new HashMap<>(16);
        // The page number comes from the refresh layout, so the request follows the paging state
        // that layout keeps.
        hashMap.put("page", mRefreshLayout.getPageNum());
        String keyword = "";
        if (!TextUtils.isEmpty(keyword)) {
            hashMap.put("keyWord", keyword);
        }
        CarApi carApi = ApiFactory.create(CarApi.class);
        ApiClient.request(this, carApi.getMyCollectCarList(hashMap), new RxModelSubscriber<Pager<CarModelEntity>>() {
            @Override
            protected void onSuccess(Pager<CarModelEntity> modelList) {
                // The refresh layout consumes the pager and fills the registered list; failures
                // pass only the status.
                mRefreshLayout.onRefreshSuccess(modelList);
            }

            @Override
            protected void onFailure(int status, String state) {
                mRefreshLayout.onRefreshFailure(status);
            }
        });
    }

    @Override
    protected void onLeftClick() {
        if (null != carCallBack) {
            carCallBack.onCloseSelf();
        }
    }

    @Override
    protected void onRightClick() {
        if (null != carCallBack) {
            carCallBack.onCloseTotal();
        }
    }

}
