/*
 * Shows up to five popular car brands, each as a logo and a name, in a RecyclerView, and reports
 * the tapped brand to OnBrandSelectListener. Only the first five entries of the list are ever
 * bound, because the item count is capped at five.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarBrandEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

public class HotBrandRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<CarBrandEntity> dataList;
    private Context context;
    private OnBrandSelectListener listener;

    public HotBrandRecyclerAdapter(Context context, List<CarBrandEntity> dataList, OnBrandSelectListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Caps the count at five: a list of 8 brands shows 5, a list of 3 shows all 3, and an
        // empty list shows none.
        return dataList.size() <= 5 ? dataList.size() : 5;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_choose_car_hot_brand);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        ImageView ivBrandLogo = (ImageView) holder.getView(R.id.iv_brand_logo);
        TextView tvBrandName = (TextView) holder.getView(R.id.tv_brand_name);
        final CarBrandEntity entity = dataList.get(position);
        ImageLoadHelper.loadImage(context, entity.getLogo(), ivBrandLogo);
        tvBrandName.setText(entity.getName());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is fetched by position at click time; with no listener the tap does
                // nothing.
                CarBrandEntity entity = dataList.get(position);
                if (listener != null) {
                    listener.onSelect(entity);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the CarBrandEntity itself rather than its position.
     */
    public interface OnBrandSelectListener {
        public void onSelect(CarBrandEntity entity);
    }
}
