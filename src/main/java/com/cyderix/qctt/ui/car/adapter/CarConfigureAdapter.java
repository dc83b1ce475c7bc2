/*
 * Shows a car's configuration as RecyclerView rows, each binding one CarModelConfigure's name and
 * value into two text views of item_car_configure. Holders come from
 * RecyclerViewHolder.createViewHolder, and every bind looks the views up again through the holder.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarModelConfigure;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 车辆提供配置
 */
public class CarConfigureAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    private List<CarModelConfigure> dataList;

    public CarConfigureAdapter(Context context, List<CarModelConfigure> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_car_configure);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        TextView tvName = holder.getView(R.id.tv_configure_name);
        TextView tvValue = holder.getView(R.id.tv_configure_value);
        CarModelConfigure configure = dataList.get(position);
        tvName.setText(configure.getName());
        tvValue.setText(configure.getValue());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called while dataList is
        // null.
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }

}
