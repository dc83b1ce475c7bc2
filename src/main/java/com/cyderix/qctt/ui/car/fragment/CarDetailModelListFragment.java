/*
 * Shows one car's trim groups in a ListView. initViewData reads a JSON list of trim groups plus
 * the car id and name from the arguments, parses the list into adapterData, and hands it with the
 * compare callback to CarDetailModelListAdapter. onResume asks the adapter to redraw each time the
 * page comes back.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.car.adapter.CarDetailModelListAdapter;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.CarAddCompareCallBack;
import com.cyderix.qctt.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车详情 车型列表
 */

public class CarDetailModelListFragment extends BaseCustomFragment {

    private ListView ptrCompare;
    private CarDetailModelListAdapter mParamAdapter;
    /**
     * Starts as an empty list, so the adapter still gets a non-null list when the arguments or the
     * JSON string are absent.
     */
    private List<CarStyleListBean.CarStyleTypeGroup> adapterData = new ArrayList<>();
    private CarAddCompareCallBack carAddCompareCallBack;
    private String carId;
    private String carName;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_model_list,null);
    }

    @Override
    public void initViewData() {
        ptrCompare = (ListView) findViewById(R.id.listView);
        Bundle arguments = getArguments();
        if (arguments != null){
            String carStyleList = arguments.getString("carStyleInfo");
            carId = arguments.getString("carId");
            carName = arguments.getString("carName");
            if (!TextUtils.isEmpty(carStyleList)) {
                // A Gson TypeToken keeps the generic element type, and the cast relies on
                // json2Object returning a list of that type.
                adapterData = (List<CarStyleListBean.CarStyleTypeGroup>) JsonUtils.json2Object(carStyleList, new TypeToken<List<CarStyleListBean.CarStyleTypeGroup>>() {
                }.getType());
            }
        }

        // The callback is read only at this point, so setCallBackClickListener has to be called
        // before initViewData for the adapter to receive it.
        mParamAdapter = new CarDetailModelListAdapter(context,adapterData,carAddCompareCallBack);
        mParamAdapter.setCarData(carId,carName);
        ptrCompare.setAdapter(mParamAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after initViewData, so a resume before that does nothing.
        if (mParamAdapter != null) {
            mParamAdapter.notifyDataSetChanged();
        }
    }

    public void setCallBackClickListener(CarAddCompareCallBack carAddCompareCallBack) {
        this.carAddCompareCallBack = carAddCompareCallBack;
    }
}
