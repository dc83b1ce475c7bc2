/*
 * Binds a list of car models to rows that show the model picture and name, using the
 * item_brand_hot_model layout. Tapping a row records the EnterCarDetailFromSelect analytics event
 * and then starts CarDetailActivity with the model id and name as extras.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BrandHotModelRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    private List<CarModelEntity> dataList;

    public BrandHotModelRecyclerAdapter(Context context, List<CarModelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference and not null-checked, so it must be non-null; changes a
        // caller makes to it show after a notify call.
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot rather than the model if the list
        // changes.
        return position;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_brand_hot_model);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivBrandLogo = (ImageView) holder.getView(R.id.iv_brand_logo);
        TextView tvBrandName = (TextView) holder.getView(R.id.tv_brand_name);

        CarModelEntity entity = dataList.get(position);
        ImageLoadHelper.loadImage(context, entity.getPic(), ivBrandLogo);
        tvBrandName.setText(entity.getModelName());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read again at click time, using the position captured when the row
                // was bound.
                CarModelEntity entity = dataList.get(position);
                MobclickAgent.onEvent(context, "EnterCarDetailFromSelect");
                Intent intent = new Intent(context, CarDetailActivity.class);
                // Appending an empty string turns the model id into a String extra, so the detail
                // screen must read model_id as a string.
                intent.putExtra("model_id", entity.getModelId()+"");
                intent.putExtra("model_name", entity.getModelName());
                context.startActivity(intent);
            }
        });
    }
}
