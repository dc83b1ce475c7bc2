/*
 * Shows each month string as a one-line text row, using the platform's simple_list_item_1 layout,
 * in any adapter view it is attached to.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 排行榜月份下拉列表适配器.
 */
public class MonthListAdapter extends BaseAdapter {

    private Context context;
    private List<String> dataList;

    public MonthListAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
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
            // Inflated only when there is no recycled row; text1 is the platform layout's
            // TextView.
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(dataList.get(position));
        return convertView;
    }
}
