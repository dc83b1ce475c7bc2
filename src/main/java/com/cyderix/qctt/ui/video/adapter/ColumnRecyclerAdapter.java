/*
 * List adapter for video columns. Each row shows the cover, title, a "new" marker when the entity
 * reports new content, and the issue count. A tap opens ColumnDetailActivity with the column's id.
 * The flow matches ColumnGridRecyclerAdapter, with a different layout and image shape.
 */
package com.cyderix.qctt.ui.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.video.activity.ColumnDetailActivity;
import com.cyderix.qctt.ui.video.entity.VideoColumnEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 栏目
 */
public class ColumnRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<VideoColumnEntity> dataList;

    public ColumnRecyclerAdapter(Context context, List<VideoColumnEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_video_colum);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        ImageView coverView = (ImageView) holder.getView(R.id.iv_cover);
        ImageView newLabelView = (ImageView) holder.getView(R.id.iv_new_label);
        TextView columnNameView = (TextView) holder.getView(R.id.tv_column_name);
        TextView columnNumView = (TextView) holder.getView(R.id.tv_column_num);

        VideoColumnEntity entity = dataList.get(position);
        ImageLoadHelper.loadSmallCornerImage(context,entity.getCover(),coverView);
        columnNameView.setText(entity.getTitle());
        // Both branches set the visibility explicitly, so a recycled row never keeps the marker
        // from a previous item.
        if (entity.hasNew()){
            newLabelView.setVisibility(View.VISIBLE);
        }else {
            newLabelView.setVisibility(View.GONE);
        }
        // Builds the count label as "共" + num + "期", e.g. num 12 gives "共12期".
        columnNumView.setText("共"+entity.getNum()+"期");

        // Captures the bind-time position and re-reads the list on click, then passes that
        // entity's id under "id".
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoColumnEntity entity = dataList.get(position);
                Intent intent = new Intent(context, ColumnDetailActivity.class);
                intent.putExtra("id",entity.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, not column ids.
        return position;
    }

}
