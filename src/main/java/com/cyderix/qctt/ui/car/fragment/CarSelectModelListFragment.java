/*
 * Loads the car series of one brand and shows them in a pinned-header list, with an empty-state
 * view for no results or a failed request. initViewData reads the brand id, builds the adapter
 * over dataList and starts requestDataListTask. The request's success callback refills dataList in
 * place and notifies the adapter. The OnSelectCarModelListener is handed to the adapter when it is
 * built and also handles the back button.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseFragment;
import com.cyderix.qctt.ui.car.adapter.CarSelectModelAdapter;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.car.listener.OnSelectCarModelListener;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择车系列表界面
 */
public class CarSelectModelListFragment extends SimpleBaseFragment {


    @BindView(R.id.pinnedHeaderListView)
    PinnedHeaderListView mCarBrandModelListView;

    /**
     * 空数据布局
     */
    @BindView(R.id.emptyView)
    EmptyView mEmptyView;

    private CarSelectModelAdapter mAdapter;
    private List<CarSeriesEntity> dataList = new ArrayList<>();

    /**
     * 车品牌 id
     */
    private String brandId;
    private OnSelectCarModelListener listener;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_select_model_list, null);
    }

    /**
     * 初始化Views and Events
     */
    @Override
    public void initViewData() {
        titleBar.setTitle("选择车系");
        Bundle bundle = getArguments();
        // Sent as the "id" parameter of every series request.
        brandId = bundle.getString("brand_id");
        boolean showStatusBar = bundle.getBoolean("show_status_bar", true);
        titleBar.isCloseImmersionBar(showStatusBar ? false : true);
        // The listener's current value is passed here, so setOnClickListener must be called before
        // initViewData for the adapter to receive it.
        mAdapter = new CarSelectModelAdapter(context, dataList, listener);
        mCarBrandModelListView.setAdapter(mAdapter);
        //设置空数据布局
        EmptyBean bean = new EmptyBean();
        bean.setEmptyDesc("暂无车系");
        bean.setStatus(EmptyBean.Status.EMPTY);
        mEmptyView.showEmptyStatus(bean);
        // Sized to the screen height minus 118 dp; it stays hidden until a request ends empty or
        // fails.
        mEmptyView.setHeight(DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(118));
        mEmptyView.setVisibility(View.INVISIBLE);
        requestDataListTask();
    }

    /**
     * 加载车系列表数据
     */
    protected void requestDataListTask() {
        // Hidden at the start of each request so that a retry does not keep an earlier empty state
        // on screen.
        mEmptyView.setVisibility(View.INVISIBLE);
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", brandId);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarModelList(params),
                new RxModelSubscriber<List<CarSeriesEntity>>() {
                    @Override
                    protected void onSuccess(List<CarSeriesEntity> seriesList) {
                        // Refilled in place because the adapter was built over this same list.
                        dataList.clear();
                        dataList.addAll(seriesList);
                        mAdapter.notifyDataSetChanged();
                        if (seriesList.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // dataList is not changed here, so rows from an earlier success stay in
                        // the list behind the empty view.
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void setOnClickListener(OnSelectCarModelListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLeftClick() {
        if (listener != null)
            listener.onCloseSelf();
    }


}
