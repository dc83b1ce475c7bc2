/*
 * Shows server pictures in a RecyclerView, where position 0 is an add-picture tile and every later
 * item can be toggled into a selection list shared with the caller. Each toggle changes the
 * entity's select flag, its icon and its membership in selectPicList together, so the three stay
 * in step. When fixedNum is positive it caps the selection. Row taps go to CallBackListener:
 * position 0 asks to add a local picture, and any other position asks to preview that picture.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.entity.PictureEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;

import java.util.List;

public class ServerPictureLibraryAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    private List<PictureEntity> dataList;
    /**
     * The caller's list, changed in place. Anyone holding the same reference sees additions and
     * removals as they happen.
     */
    private List<PictureEntity> selectPicList;
    private CallBackListener listener;
    /**
     * The maximum number of selected pictures. A value of zero or less disables the cap.
     */
    private int fixedNum;

    public ServerPictureLibraryAdapter(Context context, List<PictureEntity> dataList, List<PictureEntity> selectPicList, int fixedNum, CallBackListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.selectPicList = selectPicList;
        this.fixedNum = fixedNum;
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_server_picture_library);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivPicture = (ImageView) holder.getView(R.id.iv_picture);
        final ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select);
        final PictureEntity entity = dataList.get(position);
        // Position 0 always shows the add icon with no select mark, whatever entity sits there, so
        // dataList must keep a placeholder at index 0.
        if (position == 0) {
            ivPicture.setImageResource(R.mipmap.ic_add_picture);
            ivSelect.setVisibility(View.GONE);
        } else {
            ivSelect.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(context, dataList.get(position).getUrl(), ivPicture);
            // The icon state comes from the entity's flag, so a recycled holder shows the right
            // state for its new item.
            ivSelect.setSelected(entity.isSelect());
        }

        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is read again from dataList when clicked, using the position captured
                // at this bind.
                PictureEntity entity = dataList.get(position);
                if (!entity.isSelect()) {
                    if (fixedNum > 0) {
                        // The cap is checked before adding. With fixedNum 9 and 9 pictures already
                        // chosen, a tenth tap shows the limit toast and changes nothing.
                        if (selectPicList.size() >= fixedNum) {
                            ToastUtils.showShort("您最多只能选择" + fixedNum + "张图片");
                            return;
                        } else {
                            selectPicList.add(entity);
                            ivSelect.setSelected(true);
                            entity.setSelect(true);
                        }
                    } else {
                        selectPicList.add(entity);
                        ivSelect.setSelected(true);
                        entity.setSelect(true);
                    }
                } else {
                    // Deselecting removes the entity from selectPicList through List.remove, which
                    // matches by equals, and clears both the flag and the icon.
                    selectPicList.remove(entity);
                    ivSelect.setSelected(false);
                    entity.setSelect(false);
                }
            }
        });


        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Picture positions include the add tile, so the index passed to onPicPreview
                    // is the index into dataList.
                    if (position == 0) {
                        listener.onAddLocalPic();
                    } else {
                        listener.onPicPreview(position);
                    }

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
     * Callbacks for row taps: onAddLocalPic comes from the tile at position 0, and onPicPreview
     * comes from any other position.
     */
    public interface CallBackListener {
        void onPicPreview(int position);

        void onAddLocalPic();
    }
}
