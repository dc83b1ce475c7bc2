/*
 * Shows up to six car models as tappable labels. Each tap logs an analytics event and opens the
 * detail screen with the model's id and name as extras.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HistoryModelRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<CarModelEntity> dataList;

    private Context context;

    public HistoryModelRecyclerAdapter(Context context, List<CarModelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // Same six-row cap as the collection labels, but with no More slot: a list of 8 shows its
        // first six models.
        return dataList.size() <= 6 ? dataList.size() : 6;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_choose_car_history_label);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        TextView tvCarModel = (TextView) holder.getView(R.id.tv_car_model);
        // Entities are only read here, never renamed.
        CarModelEntity entity = dataList.get(position);
        tvCarModel.setText(entity.getModelName());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarModelEntity entity = dataList.get(position);
                Intent intent = new Intent(context, CarDetailActivity.class);
                MobclickAgent.onEvent(context,"EnterCarDetailFromSelect");
                // Appending "" turns the id into a String extra whatever its declared type, so the
                // detail screen receives model_id as a String.
                intent.putExtra("model_id", entity.getModelId() + "");
                intent.putExtra("model_name", entity.getModelName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
