/*
 * Renders the clips of a video being edited as thumbnails, plus a special add tile marked by type
 * VIDEO_TYPE_ADD. Types at or above VIDEO_TYPE_TITLES take their thumbnail from getImage, and the
 * others load the local file at getPath. A selected clip shows the editor icon. Every tap,
 * including a tap on the add tile, only reports the position, so the listener handles selection.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

public class VideoPartListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<VideoRecordModel> dataList;
    private Context context;
    private OnItemClickListener listener;


    public VideoPartListAdapter(Context context, List<VideoRecordModel> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_video_edit_part);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivPic = (ImageView) holder.getView(R.id.iv_picture);
        ImageView ivEditor = (ImageView) holder.getView(R.id.iv_editor);
        ImageView ivAdd = (ImageView) holder.getView(R.id.iv_add);
        VideoRecordModel model = dataList.get(position);
        // The add tile hides both the thumbnail and the editor icon, so its selection flag is
        // never shown.
        if (model.getType() == VideoRecordModel.VIDEO_TYPE_ADD) {
            ivAdd.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
            ivEditor.setVisibility(View.GONE);
        } else {
            ivAdd.setVisibility(View.GONE);
            ivPic.setVisibility(View.VISIBLE);
            // This comparison depends on how the type constants are numbered: every value from
            // VIDEO_TYPE_TITLES upward counts as an image-backed item rather than a local file.
            if (model.getType() >= VideoRecordModel.VIDEO_TYPE_TITLES) {
                ImageLoadHelper.loadImage(context, model.getImage(), ivPic);
            } else {
                ImageLoadHelper.loadImage(context, "file://" + model.getPath(), ivPic);
            }
            if (model.isSelect()) {
                ivEditor.setVisibility(View.VISIBLE);
            } else {
                ivEditor.setVisibility(View.GONE);
            }
        }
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the model type keeps RecyclerView from reusing a holder across types, even though
     * onCreateViewHolder inflates the same layout for all of them.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType();
    }
}
