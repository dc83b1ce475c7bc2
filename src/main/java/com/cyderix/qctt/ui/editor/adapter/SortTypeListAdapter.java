/*
 * Shows one row per SortType: the option's name plus a check image whose selected state follows
 * the option's select flag. Rows are recycled through convertView. Nothing here limits the list to
 * a single choice; that depends entirely on which flags the owner sets before a refresh.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.entity.SortType;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 排序方式列表，单选
 */
public class SortTypeListAdapter extends BaseAdapter {
    private Context context;
    private List<SortType> dataList;

    public SortTypeListAdapter(Context context, List<SortType> dataList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The rows use the item_article_status layout, which is why the sort name goes into
            // the view with the tv_status_name id.
            convertView = View.inflate(context, R.layout.item_article_status, null);
        }
        TextView tvStatusName = ViewHolder.get(convertView, R.id.tv_status_name);
        ImageView ivSelect = ViewHolder.get(convertView, R.id.iv_select);
        tvStatusName.setText(dataList.get(position).getName());
        ivSelect.setSelected(dataList.get(position).isSelect());
        return convertView;
    }
}
