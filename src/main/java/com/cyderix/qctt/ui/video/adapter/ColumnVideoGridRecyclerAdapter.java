/*
 * Grid adapter for the videos and articles inside one column. Binding shows the first picture,
 * title, count and a short-video marker. A tap on a short video opens ShortVideoPager2Activity
 * with the column id and the entity as JSON, while any other item goes through
 * JumpAgent.jumpDispatch. The constructor does not take the column id, so setColumnId must be
 * called before items are tapped for the pager to receive it.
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
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.activity.ShortVideoPager2Activity;
import com.cyderix.qctt.ui.video.entity.ColumnVideoEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

/**
 * 栏目内视频列表(短视频/资讯)
 */
public class ColumnVideoGridRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<ColumnVideoEntity> dataList;
    /**
     * Set only through setColumnId; until then it is null and the short-video intent carries a
     * null "columnId".
     */
    private String columnId;

    public ColumnVideoGridRecyclerAdapter(Context context, List<ColumnVideoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_video_colum_detail_video_grid);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        ImageView coverView = (ImageView) holder.getView(R.id.iv_cover);
        ImageView shortVideoView = (ImageView) holder.getView(R.id.iv_short_video);
        TextView numView = (TextView) holder.getView(R.id.tv_num);
        TextView titleView = (TextView) holder.getView(R.id.tv_title);

        ColumnVideoEntity entity = dataList.get(position);
        // Only the first URL of the picture list is used as the cover.
        ImageLoadHelper.loadCornerImage(context, StringUtils.getFirstPicUrl(entity.getPicUrlList()), coverView);
        // Visibility is set on every bind so recycled cells do not keep another item's marker.
        shortVideoView.setVisibility(entity.isShortVideo() ? View.VISIBLE : View.GONE);
        numView.setText(entity.getNum());
        titleView.setText(entity.getTitle());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Held as its CommonNewsEntity supertype for the jump below, and re-read by the
                // bind-time position, so the tap acts on whatever item occupies that slot.
                CommonNewsEntity entity = dataList.get(position);
                if (entity.isShortVideo()) {
                    Intent intent = new Intent(context, ShortVideoPager2Activity.class);
                    intent.putExtra("columnId", columnId);
                    // The entity travels as a JSON string under "data", not as an object extra.
                    intent.putExtra("data", JsonUtils.object2Json(entity));
                    context.startActivity(intent);
                }else {
                    // Every item that is not a short video takes this generic route.
                    JumpAgent.jumpDispatch(context, entity);
                }
            }
        });
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
