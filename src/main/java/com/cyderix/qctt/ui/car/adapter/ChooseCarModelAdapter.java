/*
 * Plain list of car models: each row shows the model name, the price text and a picture loaded
 * with rounded corners, and every bind sets all three views from the entity at that position.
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

public class ChooseCarModelAdapter extends BaseAdapter {
    private Context context;
    private List<CarModelEntity> dataList;

    public ChooseCarModelAdapter(Context context, List<CarModelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // No null guard, so the list passed in must not be null.
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choose_car_model, null);
        }
        ImageView ivPhoto = ViewHolder.get(convertView, R.id.iv_photo);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);

        CarModelEntity entity = dataList.get(position);
        tvName.setText(entity.getModelName());
        tvPrice.setText(entity.getPrice());
        ImageLoadHelper.loadCornerImage(context, entity.getPic(), ivPhoto);
        return convertView;
    }
}
