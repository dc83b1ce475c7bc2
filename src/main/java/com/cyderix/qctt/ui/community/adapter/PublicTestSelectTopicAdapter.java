/*
 * Feeds an AdapterView with one row per SelectTopicInfo, showing that entry's image and title.
 * getCount treats a null list as empty, while getItem and getView index dataList directly, so they
 * are only reached for positions below getCount.
 */
package com.cyderix.qctt.ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.community.entity.SelectTopicInfo;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * @描述: 关联公测活动列表适配器: the event's picture and title.
 */
public class PublicTestSelectTopicAdapter extends BaseAdapter {

    private Context context;
    private List<SelectTopicInfo> dataList;

    public PublicTestSelectTopicAdapter(Context context, List<SelectTopicInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of a crash, so the adapter can be built before the
        // data arrives.
        return dataList == null ? 0 : dataList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled row is handed back; with a null root the row
            // is not attached here.
            convertView = View.inflate(context, R.layout.item_action_list, null);
        }
        ImageView ivImage = ViewHolder.get(convertView, R.id.iv_image);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_action_title);
        SelectTopicInfo info = dataList.get(position);
        // Image and title are both set on every bind, so a recycled row never keeps the previous
        // entry's content.
        ImageLoadHelper.loadImage(context, info.imgurl, ivImage);
        tvTitle.setText(info.title);
        return convertView;
    }
}
