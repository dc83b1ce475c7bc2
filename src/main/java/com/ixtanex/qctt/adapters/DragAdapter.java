/*
 * Supplies the views of an editable channel grid that the user reorders by dragging and trims in
 * edit mode. The grid moves an item with exchange, deletes one with setRemove followed by remove,
 * and appends one with addItem; each of these calls notifyDataSetChanged so getView redraws.
 * getView blanks the title of the drop target after a move, of the last item while isVisible is
 * false, and of the item marked for removal. In edit mode it shows a close icon on items whose
 * type is not "0" or "2". channelList is public and shared with the caller, and getChannnelLst
 * returns that same list.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.domain.TopColumnBean;
import com.ixtanex.qctt.viewholder.DragGridCallBack;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 可拖动编辑的频道列表adapter
 */
public class DragAdapter extends BaseAdapter {

    private final static String TAG = "DragAdapter";

    /**
     * 是否显示底部的ITEM
     */
    private boolean isItemShow = false;

    private Context context;
    private int holdPosition;
    private boolean isChanged = false;
    boolean isVisible = true;
    /**
     * 频道内容
     */
    public List<TopColumnBean.TopColumnData> channelList;
    /**
     * 要删除的position
     */
    public int remove_position = -1;
    /**
     * 是否处于编辑状态
     */
    public boolean isEdit = false;

    private DragGridCallBack dragGridCallBack;

    /**
     * 频道列表
     *
     * @param context
     * @param channelList
     */
    public DragAdapter(Context context, List<TopColumnBean.TopColumnData> channelList,DragGridCallBack dragGridCallBack) {
        this.context = context;
        this.channelList = channelList;
        this.isEdit = false;
        this.dragGridCallBack = dragGridCallBack;
    }

    /**
     * Only switching edit mode on is reported through the callback; switching it off just changes
     * the flag.
     */
    public void setEditState(boolean isEdit){
        this.isEdit = isEdit;
        if(isEdit) ShowEditFinish();
    }

    public boolean getEditState(){
        return isEdit;
    }

    public void ShowEditFinish() {
        dragGridCallBack.dealWithClick(isEdit);
    }

    public int getCount() {
        return (channelList == null ? 0 : channelList.size());
    }

    public TopColumnBean.TopColumnData getItem(int position) {
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new view is inflated on every call, so no blank, selected or enabled state is carried over
     * from an earlier bind.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_drag_view, null);
        final TextView tvtitle = (TextView) view.findViewById(R.id.tv_channel_name);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TopColumnBean.TopColumnData channel = getItem(position);
        tvtitle.setText(channel.name);
        // The first two channels always get a disabled title.
        if (position == 0 || position == 1){
            tvtitle.setEnabled(false);
        }
        // isChanged is used up by the first bind of holdPosition after an exchange, so the drop
        // target is blanked only once. No blanking happens while isItemShow is true.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            tvtitle.setText("");
            tvtitle.setSelected(true);
            tvtitle.setEnabled(true);
            isChanged = false;
        }
        // With 8 channels and isVisible false, position 7 is shown blank and selected.
        if (!isVisible && (position == -1 + channelList.size())) {
            tvtitle.setText("");
            tvtitle.setSelected(true);
            tvtitle.setEnabled(true);
        }
        // remove_position is -1 when no removal is pending, which matches no position.
        if (remove_position == position) {
            tvtitle.setText("");
        }
        if (isEdit){
            if(!StringUtils.isBlank(channel.type)
                    && (channel.type.equals("0") ||  channel.type.equals("2"))) {
                iv_close.setVisibility(View.INVISIBLE);
            } else {
                iv_close.setVisibility(View.VISIBLE);
            }
        } else {
            iv_close.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * 添加频道列表
     */
    public void addItem(TopColumnBean.TopColumnData channel) {
        // The channel is marked selected before it is appended at the end of the grid.
        channel.isSelect = true;
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    public void exchange(int dragPostion, int dropPostion) {
        holdPosition = dropPostion;
        TopColumnBean.TopColumnData dragItem = getItem(dragPostion);
        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        // Inserting before removing keeps both indices valid. With [A,B,C,D], dragging 1 to 3
        // inserts B at 4 and removes index 1, giving [A,C,D,B]. Dragging 3 to 1 inserts D at 1 and
        // removes index 4, giving [A,D,B,C].
        if (dragPostion < dropPostion) {
            channelList.add(dropPostion + 1, dragItem);
            channelList.remove(dragPostion);
        } else {
            channelList.add(dropPostion, dragItem);
            channelList.remove(dragPostion + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<TopColumnBean.TopColumnData> getChannnelLst() {
        return channelList;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * 删除频道列表
     */
    public void remove() {
        // Needs an earlier setRemove call; with remove_position still -1 the list removal throws.
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<TopColumnBean.TopColumnData> list) {
        // Replaces the list reference without refreshing the grid; the caller has to trigger
        // notifyDataSetChanged.
        channelList = list;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置最后一项是否显示
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    /**
     * Any non-zero is_delete makes the channel movable; 0 keeps it in place.
     */
    public boolean getIsMoveable(int position){
        boolean isMoveable = false;
        int is_delete = channelList.get(position).is_delete;
        if(is_delete!=0){ isMoveable=true; }
        return isMoveable;
    }


}
