/*
 * Lists saved car-score drafts in a RecyclerView, each row showing the model name and the creation
 * time. A tap on a row is passed to the OnItemClickListener with the row's position. Rows use the
 * shared RecyclerViewHolder, and its getView lookups take the place of a dedicated holder class.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.car.entity.MyCarScoreEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 车估分草稿箱Adapter
 */

public class MyCarScoreAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context                        context;
    private List<MyCarScoreEntity> dataList;
    //条目点击事件监听
    private OnItemClickListener listener;

    public MyCarScoreAdapter(Context context, List<MyCarScoreEntity> dataList,
                             OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context,
                                                   null,
                                                   R.layout.item_my_car_score_draft_list);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Views are looked up through the generic holder on each bind, not kept in fields.
        TextView mTvCarModel = holder.getView(R.id.tv_car_model);
        TextView mTvTime = holder.getView(R.id.tv_time);
        final MyCarScoreEntity item = dataList.get(position);
        mTvCarModel.setText(item.getModelName());
        mTvTime.setText(item.getCreatedAt());
        // The position captured at bind time is what the listener receives. If the listener is
        // null, the tap is ignored.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list size is read directly, so the list must not be null.
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a draft's id changes when items before it are added or removed.
        return position;
    }

}
