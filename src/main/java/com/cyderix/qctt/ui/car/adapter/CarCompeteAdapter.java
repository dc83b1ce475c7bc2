/*
 * Shows competing car models, one row each, with a small rounded-corner picture, the model name
 * and the price. Rows are inflated from item_car_compete only when no recycled view is passed in,
 * and ViewHolder.get finds the child views.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 车型详情下的竞品车系
 */
public class CarCompeteAdapter extends BaseAdapter {
    private Context context;
    private List<CarModelEntity> dataList;

    public CarCompeteAdapter(Context context, List<CarModelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView, which read the list without a
        // check, are not reached for it.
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_compete, null);
        }
        ImageView ivPhoto = ViewHolder.get(convertView, R.id.iv_photo);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
        CarModelEntity entity = dataList.get(position);
        // The picture is loaded on every bind, so a recycled row gets the current model's image
        // rather than the one it showed before.
        ImageLoadHelper.loadSmallCornerImage(context, entity.getPic(), ivPhoto);
        tvName.setText(entity.getModelName());
        tvPrice.setText(entity.getPrice());
        return convertView;
    }
}
