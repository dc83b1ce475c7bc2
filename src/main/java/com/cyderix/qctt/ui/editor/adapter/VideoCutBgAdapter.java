/*
 * Shows VideoCutInfo frames as fixed-width thumbnails loaded from local files, with a frame
 * overlay that marks the single selected item. Items arrive one at a time through
 * addItemVideoInfo, which pre-selects the fifth item when it arrives. A tap moves the selection to
 * the tapped item, redraws every row and passes the index to OnItemClickListener. getImgList
 * returns the adapter's own list, so callers see the selection flags the adapter sets.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.editor.activity.cut.VideoCutInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoCutBgAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<VideoCutInfo> lists = new ArrayList<>();
    /**
     * Pixel width applied to every thumbnail and to its overlay when a holder is created.
     */
    private int itemW;
    private OnItemClickListener listener;

    public VideoCutBgAdapter(Context context, int itemW, OnItemClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemW = itemW;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EditViewHolder(inflater.inflate(R.layout.item_video_edit_cut_bg, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        EditViewHolder holder = (EditViewHolder) viewHolder;
        final VideoCutInfo info = lists.get(i);
        Glide.with(context).load("file://" + info.path).into(holder.img);
        if (info.isSelect()) {
            holder.viewFrame.setVisibility(View.VISIBLE);
        } else {
            holder.viewFrame.setVisibility(View.INVISIBLE);
        }

        // Clearing every flag before setting the tapped one keeps at most one item selected, and
        // the full refresh is needed so the previously selected row also drops its overlay.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int j = 0; j < lists.size(); j++) {
                    lists.get(j).setSelect(false);
                }
                lists.get(i).setSelect(true);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    private final class EditViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public View viewFrame;

        EditViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.id_image);
            viewFrame = view.findViewById(R.id.view_frame);
            // Both casts require the image and the overlay to sit directly inside a RelativeLayout
            // in the item layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
            layoutParams.width = itemW;
            img.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParamsFrame = (RelativeLayout.LayoutParams) viewFrame.getLayoutParams();
            layoutParamsFrame.width = itemW;
            viewFrame.setLayoutParams(layoutParamsFrame);
        }
    }

    public void addItemVideoInfo(VideoCutInfo info) {
        lists.add(info);
        // Only the add that makes the size exactly 5 selects index 4. Earlier and later additions
        // select nothing, so a list with four or fewer items starts with no selection.
        if (lists.size() == 5) {
            lists.get(4).setSelect(true);
        }
        this.notifyItemInserted(lists.size() - 1);
    }

    public List<VideoCutInfo> getImgList() {
        return lists;
    }
}
