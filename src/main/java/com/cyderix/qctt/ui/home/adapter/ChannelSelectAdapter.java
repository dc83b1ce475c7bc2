/*
 * Backs the drag-to-reorder grid of chosen channels through the DragGridBaseAdapter hooks.
 * setHideItem hides the cell being dragged, reorderItems moves an entry, and canMove pins the
 * first two cells. In edit mode a delete icon appears on channels whose is_delete is above 1.
 * Removal takes two steps: setRemove blanks the text at a position, then remove() drops that entry
 * from the caller's list and clears the marker. setVisible(false) shows the last cell as a blank
 * placeholder.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.entity.MainColumnEntity;
import com.cyderix.qctt.ui.widget.draggrid.DragGridBaseAdapter;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.Collections;
import java.util.List;

/**
 * 频道适配器
 *
 */
public class ChannelSelectAdapter extends BaseAdapter implements DragGridBaseAdapter {

    private Context context;
    public List<MainColumnEntity> dataList;
    /**
     * setHideItem also turns this on whenever it gets a position other than -1, not only setEdit.
     */
    public boolean isEdit = false;
    /**
     * -1 means no cell is hidden; getView compares it with each position.
     */
    private int mHidePosition = -1;
    boolean isVisible = true;//为false时最后一项显示为空白
    public int removePosition = -1;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public ChannelSelectAdapter(Context context, List<MainColumnEntity> data) {
        this.context = context;
        dataList = data;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MainColumnEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so invisibility,
        // disabled or blank text from one position never carries over to another.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_drag_view, null);

        TextView columnTv = (TextView) convertView.findViewById(R.id.tv_channel_name);
        ImageView deleteIv = (ImageView) convertView.findViewById(R.id.iv_close);
        final MainColumnEntity item = getItem(position);

        columnTv.setText(item.getName());
        if (position == 0) {//第一项不可点击
            columnTv.setEnabled(false);
        }

        String type = item.getType();
        // Matches when type occurs inside "045": "0", "4" and "5", but also "04" and "45"; a null
        // type throws NullPointerException.
        if ("045".indexOf(type)>-1) { //特殊栏目：0/4/5
            // Uses the same RGB as the normal text colour with an alpha byte added, so these cells
            // draw dimmed and flat at zero elevation.
            columnTv.setTextColor(Color.parseColor("#4E2A2A2A"));
            ViewCompat.setElevation(columnTv, DisplayUtils.dp2px(0));

        } else {
            columnTv.setTextColor(Color.parseColor("#2A2A2A"));
            ViewCompat.setElevation(columnTv, DisplayUtils.dp2px(2));
        }

        if (isEdit) {
            // Values of 1 or below keep the icon hidden even in edit mode; only 2 or more show it.
            if (item.getIs_delete() <= 1) {
                deleteIv.setVisibility(View.GONE);
            } else {
                deleteIv.setVisibility(View.VISIBLE);
            }
        } else {
            deleteIv.setVisibility(View.GONE);
        }

        // The last index, size - 1, gets empty text but stays selected and enabled. With a
        // one-item list this overrides the disabled state set for position 0.
        if (!isVisible && (position == -1 + dataList.size())) {
            columnTv.setText("");
            columnTv.setSelected(true);
            columnTv.setEnabled(true);
        }

        if (removePosition == position) {
            columnTv.setText("");
        }

        // This is applied last, so the dragged cell keeps its slot in the layout but is not drawn.
        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    /**
     * 删除频道列表
     */
    public void remove() {
        // If no marker is set, or it lies past the end, nothing is removed, but the marker still
        // resets and the grid redraws.
        if (removePosition != -1 && removePosition < dataList.size()) {
            dataList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // Shifts the item by swapping neighbours one step at a time. Example: [A,B,C,D] from 0 to
        // 2 gives [B,C,A,D], and the final set writes A where it already is. Both indices must be
        // in range. There is no redraw here.
        MainColumnEntity temp = dataList.get(oldPosition);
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
        if (hidePosition != -1) {
            isEdit = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public boolean canMove(int position) {
        // Positions 0 and 1 are pinned; only index 2 and beyond may be dragged.
        return position > 1;//索引大于1可拖动
    }
}
