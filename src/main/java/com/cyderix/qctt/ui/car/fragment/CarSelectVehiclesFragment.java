/*
 * Lists a brand's car series for the user to choose from. initViewData reads brandId from the
 * arguments and requests the series list. The groups in the response are flattened into one list
 * of CarModelBean, each tagged with its group's name, and given to SimpleListView, which was
 * registered with dataList and BrandTypeAdapter. A tapped row goes to the listener, and the title
 * buttons close this page or the whole drawer.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.car.adapter.BrandTypeAdapter;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity.CarModelBean;
import com.cyderix.qctt.ui.car.listener.BaseDrawerEventListener;
import com.cyderix.qctt.ui.car.listener.OnSelectCarModelListener;
import com.cyderix.qctt.ui.widget.refresh.SimpleListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车系
 */
public class CarSelectVehiclesFragment extends BaseCustomFragment {

    /**
     * Set by CarSelectVehiclesFragment_ViewBinding and cleared by its unbind.
     */
    @BindView(R.id.simpleListView)
    SimpleListView mListView;

    private BrandTypeAdapter mAdapter;
    /**
     * Registered with both the adapter and SimpleListView; onItemClick reads rows from it by
     * position, so it has to match what is on screen.
     */
    private List<CarModelBean> dataList = new ArrayList<>();
    private String brandId;
    private boolean onlySelectModel;
    private OnSelectVehiclesListener listener;

    /** The right title button closes the whole drawer, so the host also handles onCloseTotal. */
    public interface OnSelectVehiclesListener extends OnSelectCarModelListener, BaseDrawerEventListener {
    }

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_vehicles, null);
    }

    @Override
    public void initViewData() {
        titleBar.setTitle("选择车系");
        titleBar.setRightText("关闭");

        mAdapter = new BrandTypeAdapter(dataList, context);
        mListView.register(dataList, mAdapter);
        // A bundle is required here, because without one getArguments() returns null and this line
        // throws NullPointerException.
        brandId = getArguments().getString("brandId");
        onlySelectModel = getArguments().getBoolean("onlySelectModel");
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(onItemClickListener);
        // Tapping the empty or error view runs the request again.
        mListView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDataListTask();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
    }

    protected void requestDataListTask() {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", brandId);

        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarModelList(params), new RxModelSubscriber<List<CarSeriesEntity>>() {
            @Override
            protected void onSuccess(List<CarSeriesEntity> list) {
                //车系 车型合并成一个集合
                List<CarModelBean> tempCarTypes = new ArrayList<>();
                // Flattens the groups, so groups A=[x, y] and B=[z] become [x, y, z] with
                // group_name set to A, A and B.
                for (int j = 0; j < list.size(); j++) {
                    CarSeriesEntity carTypes = list.get(j);
                    String type_name = carTypes.getName();
                    // getArr must be non-null for every group, or this throws.
                    int size = carTypes.getArr().size();
                    for (int i = 0; i < size; i++) {
                        CarModelBean carGroups = carTypes.getArr().get(i);
                        carGroups.group_name = type_name;
                        tempCarTypes.add(carGroups);
                    }
                }
                mListView.onSuccess(tempCarTypes);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Passes the error code on, and SimpleListView decides what to show.
                mListView.onFailure(code);
            }
        });
    }

    public void setOnClickListener(OnSelectVehiclesListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onLeftClick() {
        if (listener != null) {
            listener.onCloseSelf();
        }
    }

    @Override
    protected void onRightClick() {
        if (listener != null) {
            listener.onCloseTotal();
        }
    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                // The position indexes dataList directly, so the rows have to line up with it one
                // to one.
                CarModelBean carGroups = dataList.get(position);
                carGroups.getModel_id();
                listener.onSelectCarModel(carGroups);
            }
        }
    };

}
