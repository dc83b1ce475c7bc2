/*
 * Lists style groups for the series detail page, one row per group. Each row's AdjustListView is
 * filled by a CarDetailStyleListSubAdapter for that group. The row gets the compare callback from
 * the constructor and the car id and name from setCarData, which start as empty strings. Call
 * setCarData before rows bind so new sub adapters carry the real values.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.CarAddCompareCallBack;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 车系详情 车款列表：每个分组一行，行内由 CarDetailStyleListSubAdapter 列出该组车款
 */
public class CarDetailStyleListAdapter extends BaseAdapter {
    private Context context;
    private List<CarStyleListBean.CarStyleTypeGroup> dataList;
    private CarAddCompareCallBack callBack;
    /**
     * Empty rather than null, so a sub adapter built before setCarData never receives null.
     */
    private String carId = "";
    private String carName = "";

    public CarDetailStyleListAdapter(Context context, List<CarStyleListBean.CarStyleTypeGroup> dataList, CarAddCompareCallBack callBack) {
        this.context = context;
        this.dataList = dataList;
        this.callBack = callBack;
    }

    /**
     * Passed on to every group's sub adapter, which needs them for the params page.
     */
    public void setCarData(String carId, String carName) {
        // Only rows bound after this call pick up the new values; rows on screen keep what their
        // sub adapter was built with.
        this.carId = carId;
        this.carName = carName;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its nested list view; only the adapter inside it changes on each
        // bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_detail_style_list, null);
        }
        AdjustListView listView = ViewHolder.get(convertView, R.id.listView);
        // A new sub adapter per bind, so it reloads the compare selections that may have changed.
        CarDetailStyleListSubAdapter subAdapter = new CarDetailStyleListSubAdapter(context, dataList.get(position), callBack);
        subAdapter.setCarData(carId, carName);
        // Replacing the adapter drops whatever group the recycled row showed before, so the nested
        // list matches this position.
        listView.setAdapter(subAdapter);
        return convertView;
    }
}
