/*
 * Shows the search suggestions, one PictureKeyword per row, with each row displaying the keyword's
 * name. Rows are recycled through convertView, and ViewHolder.get finds the text view. The
 * position doubles as the item id. The list is read through the reference given at construction,
 * so the owner changes that list and then notifies the adapter to redraw.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.entity.PictureKeyword;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 图库搜索关键字联想列表
 */
public class KeywordListAdapter extends BaseAdapter {
    private Context context;
    private List<PictureKeyword> dataList;

    public KeywordListAdapter(Context context, List<PictureKeyword> dataList) {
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
            convertView = View.inflate(context, R.layout.item_picture_keyword, null);
        }
        TextView tvKeyword = ViewHolder.get(convertView, R.id.tv_keyword);
        tvKeyword.setText(dataList.get(position).getName());
        return convertView;
    }
}
