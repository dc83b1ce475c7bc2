/*
 * Shows one tag cell per TtkUserLabel, with the label's name as text and a highlight when its
 * select flag is set. It inflates the same item_editor_tag layout as RefuseListAdapter and
 * recycles rows through convertView. It reads the caller's list by reference, so flags changed by
 * the owner show after a refresh.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.entity.TtkUserLabel;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 头条客类型标签，选中的标签高亮
 */
public class TtkLabelAdapter extends BaseAdapter {
    private Context context;
    private List<TtkUserLabel> dataList;

    public TtkLabelAdapter(Context context, List<TtkUserLabel> dataList) {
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
        tvTag.setText(dataList.get(position).getName());
        // The selected state is reset on every bind so that a reused cell loses the highlight of
        // the label it showed earlier.
        tvTag.setSelected(dataList.get(position).isSelect());
        return convertView;
    }
}
