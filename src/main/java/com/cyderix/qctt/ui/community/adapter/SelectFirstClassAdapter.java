/*
 * Lists first-level CommonSpecial categories, one row per entry, each row showing only its special
 * title, with positions used as item ids.
 */
package com.cyderix.qctt.ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.community.entity.CommonSpecial;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * @描述: 选择文章分类（一级）列表适配器.
 */
public class SelectFirstClassAdapter extends BaseAdapter {

    private Context context;
    private List<CommonSpecial> dataList;

    public SelectFirstClassAdapter(Context context, List<CommonSpecial> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // With null data the list is empty, so getItem and getView are never asked for a row.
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
            // A row is inflated only when none is recycled; recycled rows are relabelled below.
            convertView = View.inflate(context, R.layout.item_left_class, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_class_name);
        // The title is reset on every bind, so a recycled row shows the current category.
        tvName.setText(dataList.get(position).getSpecial_title());
        return convertView;
    }
}
