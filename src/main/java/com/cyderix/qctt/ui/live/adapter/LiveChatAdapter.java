/*
 * Binds live chat messages to list rows. Each row shows the sender name, a full-width colon and
 * the message text. The adapter reads the caller's list by reference, so later changes to that
 * list show once the adapter is notified. Rows are recycled through convertView, and their text
 * views are found through ViewHolder.
 */
package com.cyderix.qctt.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.entity.LiveChatEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 直播聊天消息列表
 */
public class LiveChatAdapter extends BaseAdapter {
    private Context context;
    private List<LiveChatEntity> dataList;

    public LiveChatAdapter(Context context, List<LiveChatEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names a row slot rather than a message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A fresh row is inflated only when there is no recycled view to reuse.
            convertView = View.inflate(context, R.layout.item_live_chat, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
        LiveChatEntity entity = dataList.get(position);
        tvName.setText(entity.getUserName() + "：");
        tvContent.setText(entity.getContent());
        return convertView;
    }
}
