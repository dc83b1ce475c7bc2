/*
 * Feeds live-session entries to a list view, one row per entity, with a check icon, a title, the
 * anchor's name and the start time. A layout is inflated only when no recycled view is passed in.
 * All four views are rewritten on every call, so a reused row never shows values from its earlier
 * item.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.entity.MyLiveEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * desc  : 我的直播列表
 */
public class MyLiveAdapter extends BaseAdapter {

    private Context context;
    private List<MyLiveEntity> list;

    public MyLiveAdapter(Context context, List<MyLiveEntity> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes if rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_live_list, null);
        }

        ImageView ivCheck = ViewHolder.get(convertView, R.id.iv_check);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        TextView tvAnchor = ViewHolder.get(convertView, R.id.tv_anchor);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);

        MyLiveEntity entity = list.get(position);
        // The check icon's selected state only follows the entity's select flag. This adapter
        // never changes the flag itself.
        ivCheck.setSelected(entity.isSelect());
        tvTitle.setText(entity.getTitle());
        tvAnchor.setText("主播：" + entity.getAnchorName());
        tvTime.setText("直播时间：" + entity.getStartTime());

        return convertView;
    }


}
