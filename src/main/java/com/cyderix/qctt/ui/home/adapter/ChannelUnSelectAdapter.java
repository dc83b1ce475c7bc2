/*
 * Lists the channels not yet chosen, showing each name with a "+ " prefix in the same cell layout
 * as the chosen-channel grid. Like ChannelSelectAdapter, it can blank its last cell and removes
 * entries in two steps: setRemove blanks a cell's text, then remove() deletes that entry from the
 * caller's list. It has no edit mode and no drag hooks.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.entity.MainColumnEntity;

import java.util.List;

/**
 * 频道适配器
 *
 */
public class ChannelUnSelectAdapter extends BaseAdapter {

    private Context context;
    private List<MainColumnEntity> channelList;
    boolean isVisible = true;//为false时最后一项显示为空白
    public int removePosition = -1;

    public ChannelUnSelectAdapter(Context context, List<MainColumnEntity> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public MainColumnEntity getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh inflate on each call ignores convertView, so a cell blanked for one position
        // never shows blank at another.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_drag_view, null);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_channel_name);
        textView.setText("+ " + getItem(position).getName());
        if (!isVisible && (position == -1 + channelList.size())) {
            textView.setText("");
        }

        if (removePosition == position) {
            textView.setText("");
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
        // With no marker set, or one past the end, nothing is removed, yet the marker resets and
        // the list redraws.
        if (removePosition != -1 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }


    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        // No redraw happens here; the flag takes effect on the next getView.
        isVisible = visible;
    }

}
