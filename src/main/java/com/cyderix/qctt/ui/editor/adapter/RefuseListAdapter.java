/*
 * Shows one tag cell per RefuseReason, with the reason's title as text and a selected state that
 * follows the reason's select flag. Rows are recycled through convertView. The adapter only reads
 * the flags, so marking a reason means setting its flag and then refreshing the view.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.entity.RefuseReason;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 审核拒绝理由，选中的理由高亮
 */
public class RefuseListAdapter extends BaseAdapter {
    private Context context;
    private List<RefuseReason> dataList;

    public RefuseListAdapter(Context context, List<RefuseReason> dataList) {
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
            convertView = View.inflate(context, R.layout.item_editor_tag, null);
        }
        TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag);
        tvTag.setText(dataList.get(position).getTitle());
        // The selected state is set on every bind so that a reused cell drops the previous row's
        // highlight.
        tvTag.setSelected(dataList.get(position).isSelect());
        return convertView;
    }
}
