/*
 * bindImagesData sets the grid's items and bindSelectImages sets the current picks;
 * onBindViewHolder draws each cell's thumbnail, duration badge and pick number from those two
 * lists. Picks are kept in selectImages in the order made and are matched to items by file path.
 * Tapping the check mark adds or removes a pick, redraws the whole grid so the numbers shift, and
 * reports the list to the listener; tapping the cell reports the item and its position.
 */
package com.cyderix.qctt.ui.editor.activity.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of local pictures and videos. The check mark toggles a pick (at most config.maxSelectNum)
 * and shows its order; a tap elsewhere on an item asks for a preview.
 */
public class VideoPictureGridAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    private PictureSelectionConfig config;
    /**
     * Starts empty so getItemCount returns 0 before any data is bound.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMedia> selectImages = new ArrayList<>();
    private OnPhotoSelectChangedListener listener;

    public VideoPictureGridAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        this.listener = listener;
    }

    public void bindImagesData(List<LocalMedia> images) {
        // The caller's list is held directly, not copied.
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Keeps a copy, so the caller may clear and refill its own list in onChange.
     */
    public void bindSelectImages(List<LocalMedia> images) {
        // No redraw happens here; the new picks show on the next bind.
        selectImages = new ArrayList<>(images);
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_video_picture_grid);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivPicture = holder.getView(R.id.iv_picture);
        TextView tvCheck = holder.getView(R.id.tv_check);
        TextView tvDuration = holder.getView(R.id.tv_duration);
        final LocalMedia media = images.get(position);
        ImageLoadHelper.loadImage(context, "file://" + media.getPath(), ivPicture);
        // Only items with a positive duration, such as videos, show the badge.
        if (media.getDuration() > 0) {
            tvDuration.setVisibility(View.VISIBLE);
            tvDuration.setText(DateTimeUtil.formatDuration2Time(media.getDuration()));
        } else {
            tvDuration.setVisibility(View.GONE);
        }
        int index = indexOfSelect(media);
        tvCheck.setSelected(index >= 0);
        // The number is the 1-based pick order, so the third pick shows "3".
        tvCheck.setText(index >= 0 ? String.valueOf(index + 1) : "");
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again at tap time, since the picks may have changed after this cell
                // was bound.
                int index = indexOfSelect(media);
                if (index >= 0) {
                    // Later picks move up one place: with A, B and C picked, removing A makes B
                    // "1" and C "2", which is why the whole grid is redrawn below.
                    selectImages.remove(index);
                } else if (selectImages.size() >= config.maxSelectNum) {
                    ToastUtils.showShort("最多选择" + config.maxSelectNum + "个");
                    return;
                } else {
                    selectImages.add(media);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener receives the adapter's own list, not a copy.
                    listener.onChange(selectImages);
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value captured when this cell was bound.
                    listener.onPictureClick(media, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    private int indexOfSelect(LocalMedia media) {
        for (int i = 0; i < selectImages.size(); i++) {
            // Matching by path lets media objects from a fresh query still match earlier picks.
            if (TextUtils.equals(selectImages.get(i).getPath(), media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    public interface OnPhotoSelectChangedListener {
        void onTakePhoto();

        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);
    }
}
