/*
 * Lists popular car models in a RecyclerView, each with a picture, a name and an optional
 * promotion badge. Tapping a model records the "EnterCarDetailFromSelect" analytics event through
 * MobclickAgent and then opens CarDetailActivity for that model. Unlike the brand adapter, it
 * shows every entry and needs no listener.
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

public class HotModelRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<CarModelEntity> dataList;
    private Context context;

    public HotModelRecyclerAdapter(Context context, List<CarModelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_choose_car_hot_model);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        ImageView ivBrandLogo = (ImageView) holder.getView(R.id.iv_brand_logo);
        ImageView ivTuiguang = (ImageView) holder.getView(R.id.iv_tuiguang);
        TextView tvBrandName = (TextView) holder.getView(R.id.tv_brand_name);
        final CarModelEntity entity = dataList.get(position);
        ImageLoadHelper.loadImage(context, entity.getPic(), ivBrandLogo);
        tvBrandName.setText(entity.getModelName());
        // The badge shows only when getIsExtension() is exactly 1, and any other value hides it.
        // Both branches set visibility, so a recycled row never keeps a stale badge.
        if (entity.getIsExtension() == 1) {
            ivTuiguang.setVisibility(View.VISIBLE);
        } else {
            ivTuiguang.setVisibility(View.GONE);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarModelEntity entity = dataList.get(position);
                // The event is logged before the activity starts, so every tap is counted.
                MobclickAgent.onEvent(context, "EnterCarDetailFromSelect");
                Intent intent = new Intent(context, CarDetailActivity.class);
                // The model id is sent as a string through concatenation, so id 123 becomes "123",
                // paired with the model name for the detail screen.
                intent.putExtra("model_id", "" + entity.getModelId());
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
