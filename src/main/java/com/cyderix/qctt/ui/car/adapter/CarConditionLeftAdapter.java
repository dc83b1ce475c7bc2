/*
 * Lists the condition block names for the left column. A name is marked selected when its entity's
 * isSelect is true. A tap on a row is reported to the OnItemClickListener with that row's
 * position. Selection is only read here, never changed.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.car.entity.CarConditionSuperEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 更多选车 左侧条件块名称，选中项随右侧滚动变化
 */
public class CarConditionLeftAdapter extends BaseAdapter {
    private Context context;
    private List<CarConditionSuperEntity> dataList;
    private OnItemClickListener listener;

    public CarConditionLeftAdapter(Context context, List<CarConditionSuperEntity> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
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

    /**
     * position is final so the click listener created below can capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_condition_left, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        CarConditionSuperEntity entity = dataList.get(position);
        tvName.setText(entity.getName());
        tvName.setSelected(entity.isSelect());
        // A fresh listener is set on each bind and replaces the one a recycled row carried, so a
        // tap reports the position the row shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
