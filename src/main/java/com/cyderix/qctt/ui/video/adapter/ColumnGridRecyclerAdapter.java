/*
 * Grid adapter that shows each VideoColumnEntity with its cover, title, count and update time, and
 * opens ColumnDetailActivity for the tapped column. The caller's list is held by reference, so the
 * adapter reads whatever that list holds at bind and click time.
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
public class ColumnGridRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<VideoColumnEntity> dataList;

    public ColumnGridRecyclerAdapter(Context context, List<VideoColumnEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_video_colum_grid);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        ImageView coverView = (ImageView) holder.getView(R.id.iv_cover);
        TextView columnNameView = (TextView) holder.getView(R.id.tv_column_name);
        TextView columnNumView = (TextView) holder.getView(R.id.tv_column_num);
        TextView updateTimeView = (TextView) holder.getView(R.id.tv_update_time);

        // Every bind sets all four views, so a recycled cell never shows a previous column's data.
        VideoColumnEntity entity = dataList.get(position);
        ImageLoadHelper.loadTopCornerImage(context,entity.getCover(),coverView);
        columnNameView.setText(entity.getTitle());
        columnNumView.setText(entity.getNum());
        updateTimeView.setText(entity.getUpdateTime());

        // The listener captures the bind-time position and reads the list again on click, so it
        // opens whatever entity sits at that index when tapped.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoColumnEntity entity = dataList.get(position);
                Intent intent = new Intent(context, ColumnDetailActivity.class);
                // ColumnDetailActivity receives the column id under the "id" extra.
                intent.putExtra("id",entity.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so they identify slots rather than columns.
        return position;
    }
}
