/*
 * Backs a draggable grid of photos picked for a comment. Each entry is either a local photo or an
 * add-photo tile marked by isAddPic. getCount shows at most nine cells, while getRealCount reports
 * the full list, photos plus tile. The drag hooks reorder, hide and remove entries in the caller's
 * list, and canMove pins a trailing add tile. A delete tap only passes its position to
 * OnViewClickListener, which decides how the list changes.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.entity.UploadImageBean;
import com.cyderix.qctt.ui.widget.draggrid.DragGridBaseAdapter;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.Collections;
import java.util.List;

public class CommentPhotoGridAdapter extends BaseAdapter implements DragGridBaseAdapter {

    private Context context;
    private List<UploadImageBean> dataList;
    private OnViewClickListener listener;

    /**
     * -1 means none; the matching cell is drawn invisible while it is dragged.
     */
    private int mHidePosition = -1;

    public CommentPhotoGridAdapter(Context context, List<UploadImageBean> lists, OnViewClickListener listener) {
        this.context = context;
        this.dataList = lists;
        this.listener = listener;
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // Neighbour swaps shift the entry step by step. Example: [P1,P2,P3,Add] moving 2 to 0
        // becomes [P1,P3,P2,Add] and then [P3,P1,P2,Add]. There is no redraw here.
        UploadImageBean temp = dataList.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        dataList.set(newPosition, temp);
    }

    @Override
    public void setHideItem(int hidePosition) {
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public boolean canMove(int position) {
        // Under nine entries the last one is pinned, so size 4 lets positions 0 to 2 move. At nine
        // or more, the last entry is pinned only if it is the add tile; nine photos with no tile
        // can all move.
        int size = dataList.size();
        if (size < 9) {
            if (position < dataList.size() - 1) {
                return true;
            }
        } else {
            if (dataList.get(dataList.size() - 1).isAddPic()) {
                if (position < dataList.size() - 1) {
                    return true;
                }
            } else {
                if (position < dataList.size()) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public int getCount() {
        // Example: nine photos plus the add tile make ten entries, but only nine cells show, so
        // the tile falls off the grid.
        return dataList.size() <= 9 ? dataList.size() : 9;
    }

    /**
     * 获取实际图片集的数量(图片+添加按钮)
     */
    public int getRealCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating against parent without attaching gives the root LayoutParams; without a
        // parent, getLayoutParams below would return null.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_question_photo_upload_grid, parent, false);
        ImageView photoIv = convertView.findViewById(R.id.iv_photo);
        ImageView deleteIv = convertView.findViewById(R.id.iv_delete);

        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        // Square-ish cells a third of the screen width minus 64dp. Example: 1080px wide at density
        // 3 gives (1080 - 192) / 3 = 296px, and integer division drops any remainder.
        layoutParams.height = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(64))/3;
        convertView.setLayoutParams(layoutParams);

        UploadImageBean item = dataList.get(position);
        if (!item.isAddPic()) {
            photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Photo cells show the delete icon; the add tile hides it, and INVISIBLE still keeps its space in the cell.
            deleteIv.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadSmallCornerImage(context, item.getLocalPath(), photoIv);
        } else {
            photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            deleteIv.setVisibility(View.INVISIBLE);
            ImageLoadHelper.loadResImage(context, R.mipmap.ic_add_photo_micro, photoIv);
        }

        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeletePhoto(position);
                }
            }
        });

        // Every cell is a fresh inflate, so only the hidden position ends up invisible.
        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public List<UploadImageBean> getData() {
        return dataList;
    }

    public void setData(List<UploadImageBean> lists) {
        // Replaces the list without redrawing; the caller must call notifyDataSetChanged.
        this.dataList = lists;
    }

    public interface OnViewClickListener {

        /**
         * 删除图片
         */
        void onDeletePhoto(int position);

    }

}
