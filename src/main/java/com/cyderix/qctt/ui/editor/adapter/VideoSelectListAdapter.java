/*
 * Shows the videos picked from the device as a grid of LocalMedia thumbnails loaded from their
 * file paths, each with a delete icon. Both the delete icon and the rest of the item only report
 * the tapped position through OnSelectVideoClickListener. The adapter never changes the list it
 * was given, so removing an entry or acting on it is the caller's job.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

public class VideoSelectListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Public, so the listener can be replaced after construction, and a null listener makes both
     * taps do nothing.
     */
    public OnSelectVideoClickListener listener;
    private List<LocalMedia> dataList;
    private Context context;

    /**
     * onDelete fires from the delete icon and onItemClick from the item view, and both receive the
     * position captured at bind time.
     */
    public interface OnSelectVideoClickListener {
        void onItemClick(int which);

        void onDelete(int which);
    }

    public VideoSelectListAdapter(Context context, List<LocalMedia> dataList, OnSelectVideoClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_video_picture_select_grid);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivPic = (ImageView) holder.getView(R.id.iv_picture);
        ImageView ivDleete = (ImageView) holder.getView(R.id.iv_delete);
        TextView tvDuration = (TextView) holder.getView(R.id.tv_duration);
        LocalMedia model = dataList.get(position);
        ImageLoadHelper.loadImage(context, "file://" + model.getPath(), ivPic);
        ivDleete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });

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
        return dataList.size();
    }

    /**
     * The item id is the position itself, which matches the index passed to both callbacks.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
