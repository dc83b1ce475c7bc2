/*
 * Shows detail-page labels by name and routes a tap through JumpAgent.jumpFromLabel, passing the
 * label entity and a null third argument. Rows are plain text views, and item ids are their
 * positions.
 */
package com.cyderix.qctt.ui.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * description: 视频详情标签
 */

public class DetailLabelRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<DetailLabelEntity> dataList;

    public DetailLabelRecyclerAdapter(Context context, List<DetailLabelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_detail_label);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        TextView getLabelView = (TextView) holder.getView(R.id.tv_label);

        DetailLabelEntity entity = dataList.get(position);
        // Only the name is bound, so the label text is the only per-item state a recycled row
        // carries.
        getLabelView.setText(entity.getName());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entity is fetched again by the position captured at bind time, so the tap
                // uses whatever label occupies that slot when clicked.
                DetailLabelEntity entity = dataList.get(position);
                JumpAgent.jumpFromLabel(context, entity, null);

            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
