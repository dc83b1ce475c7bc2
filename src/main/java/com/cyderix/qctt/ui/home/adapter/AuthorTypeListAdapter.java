/*
 * Feeds a list view one text row per type name and marks the row at selectPosition as selected, so
 * the layout's selected-state styling applies. The adapter keeps the caller's list reference, so
 * changes to that list show after the next refresh.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 头条客作者类型列表（左侧）适配器; the selected type is highlighted.
 */
public class AuthorTypeListAdapter extends BaseAdapter {

    private Context context;
    private List<String> dataList;
    /**
     * Starts at 0, so the first row shows as selected until a caller sets another position.
     */
    private int selectPosition;

    public AuthorTypeListAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Only records the row; the caller redraws with notifyDataSetChanged.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
            convertView = View.inflate(context, R.layout.item_left_class, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_class_name);
        tvName.setText(dataList.get(position));
        // Set on every bind, so a recycled row loses an old selection mark.
        tvName.setSelected(position == selectPosition);
        return convertView;
    }
}
