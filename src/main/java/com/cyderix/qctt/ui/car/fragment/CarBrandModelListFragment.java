/*
 * Shows the car series of one brand in a pinned-header list, fetched from the car API by the brand
 * id and type found in the fragment arguments. initViewData builds the adapter over a list the
 * fragment owns and prepares a hidden empty view. It then calls requestDataListTask, which clears
 * the list, sends the request and refills the list on success. The adapter holds that same list
 * instance, so the list is cleared and refilled in place rather than replaced. The empty view only
 * becomes visible when a successful response has no items.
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
import com.cyderix.qctt.ui.car.adapter.CarSelectModelNewAdapter;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarBrandModelListFragment extends SimpleBaseFragment {
    /**
     * The adapter reads this exact list, so it must be mutated in place; assigning a new list
     * would leave the adapter showing the old contents.
     */
    private List<CarSeriesEntity> carBrandModelDataList = new ArrayList<>();
    @BindView(R.id.pinnedHeaderListView)
    PinnedHeaderListView mCarBrandModelListView;

    @BindView(R.id.emptyView)
    EmptyView mEmptyView;

    private CarSelectModelNewAdapter mCarBrandModelAdapter;
    private String brandId;
    private String type;
    private String newEnergy;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_brand_model, null);
    }

    @Override
    public void initViewData() {
        // The fragment expects arguments to be set; a missing key just leaves the matching field
        // null.
        Bundle bundle = getArguments();
        brandId = bundle.getString("brand_id");
        type = bundle.getString("type");
        newEnergy = bundle.getString("newEnergy");
        mCarBrandModelAdapter = new CarSelectModelNewAdapter(context, carBrandModelDataList, newEnergy);
        mCarBrandModelListView.setAdapter(mCarBrandModelAdapter);

        EmptyBean emptyBean = new EmptyBean();
        emptyBean.setEmptyDesc("暂无车系");
        emptyBean.setStatus(EmptyBean.Status.EMPTY);
        mEmptyView.showEmptyStatus(emptyBean);
        // Sizes the empty view to the screen height minus 118dp converted to pixels, leaving room
        // above it.
        mEmptyView.setHeight(DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(118));
        // Hidden until a successful but empty response arrives.
        mEmptyView.setVisibility(View.INVISIBLE);
        requestDataListTask();
    }

    protected void requestDataListTask() {
        mEmptyView.setVisibility(View.INVISIBLE);
        // Clearing and notifying before the request keeps series from an earlier call off screen
        // while the new one runs.
        carBrandModelDataList.clear();
        mCarBrandModelAdapter.notifyDataSetChanged();
        HashMap<String, String> map = new HashMap<>(4);
        map.put("id", brandId);
        map.put("type", type);

        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarModelListByType(map),
                new RxModelSubscriber<List<CarSeriesEntity>>() {
                    @Override
                    protected void onSuccess(List<CarSeriesEntity> data) {
                        carBrandModelDataList.clear();
                        carBrandModelDataList.addAll(data);
                        mCarBrandModelAdapter.notifyDataSetChanged();

                        // Only an empty successful result reveals the empty view; a failure
                        // changes nothing on screen.
                        if (data.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                    }
                });
    }
}
