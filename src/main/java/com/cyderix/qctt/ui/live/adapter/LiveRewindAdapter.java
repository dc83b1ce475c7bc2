/*
 * Binds replay entries to recycled rows built from item_live_rewind, filling title, rounded cover,
 * anchor name and the optional start time and duration. The list is held by reference, so the
 * count follows whatever the caller keeps in it, and a null list gives zero rows. Taps on a row go
 * to an optional LiveRewindListener set through setLiveRewindListener.
 */
package com.cyderix.qctt.ui.live.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.entity.LiveRewindEntity;
import com.cyderix.qctt.ui.live.util.LiveRewindListener;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 直播回放
 */
public class LiveRewindAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private LiveRewindListener listener;
    private List<LiveRewindEntity> dataList;

    public LiveRewindAdapter(Context context, List<LiveRewindEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_live_rewind);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        LinearLayout llContent = (LinearLayout) holder.getView(R.id.layout_content);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        ImageView ivCover = (ImageView) holder.getView(R.id.iv_cover);
        TextView tvAnchorName = (TextView) holder.getView(R.id.tv_anchorName);
        TextView tvPlayTime = (TextView) holder.getView(R.id.tv_play_time);
        TextView tvDuration = (TextView) holder.getView(R.id.tv_duration);
        LiveRewindEntity entity = dataList.get(position);
        tvTitle.setText(entity.getTitle());
        ImageLoadHelper.loadCornerImage(context, entity.getCover(), ivCover);
        tvAnchorName.setText(entity.getAnchorName());
        // Visibility is set in both branches because a recycled row can still carry GONE or
        // VISIBLE from its previous entry.
        if (TextUtils.isEmpty(entity.getStartTime())) {
            tvPlayTime.setVisibility(View.GONE);
        } else {
            tvPlayTime.setVisibility(View.VISIBLE);
            tvPlayTime.setText(entity.getStartTime());
        }

        // The last row gets a larger bottom gap: with 4 entries position 3 gets 30dp and positions
        // 0 to 2 get 15dp; the else branch resets the margin on reused rows.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        if (position == getItemCount() - 1) {
            params.bottomMargin = DisplayUtils.dp2px(30f);
        } else {
            params.bottomMargin = DisplayUtils.dp2px(15f);
        }
        llContent.setLayoutParams(params);
        if (TextUtils.isEmpty(entity.getLasting())) {
            tvDuration.setVisibility(View.GONE);
        } else {
            tvDuration.setVisibility(View.VISIBLE);
            tvDuration.setText(entity.getLasting());
        }
        // A fresh listener replaces the old one on every bind; taps do nothing while no
        // LiveRewindListener is set, and otherwise pass the tapped entry with the flag true.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeLive(dataList.get(position), true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    /**
     * Can be called after the adapter is attached, since the click handler reads this field only
     * at tap time.
     */
    public void setLiveRewindListener(LiveRewindListener listener) {
        this.listener = listener;
    }
}
