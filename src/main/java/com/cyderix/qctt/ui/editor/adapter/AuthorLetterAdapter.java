/*
 * Shows one letter cell per AuthorGroup and highlights a cell when its group's select flag is set.
 * Cells are inflated once, then recycled through convertView, and ViewHolder.get finds the letter
 * view in each one.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.entity.AuthorGroup;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 作者首字母索引；a grid position is also the group index in the author list.
 */
public class AuthorLetterAdapter extends BaseAdapter {
    private Context context;
    private List<AuthorGroup> dataList;

    public AuthorLetterAdapter(Context context, List<AuthorGroup> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The count follows the list that was passed in, which is held by reference, so the
        // owner's edits show after notifyDataSetChanged.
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
            convertView = View.inflate(context, R.layout.item_author_letter, null);
        }
        TextView tvLetter = ViewHolder.get(convertView, R.id.tv_letter);
        AuthorGroup group = dataList.get(position);
        tvLetter.setText(group.getLetter());
        // The selected state is set on every bind, so a recycled cell never keeps the highlight of
        // the letter it showed before.
        tvLetter.setSelected(group.isSelect());
        return convertView;
    }
}
