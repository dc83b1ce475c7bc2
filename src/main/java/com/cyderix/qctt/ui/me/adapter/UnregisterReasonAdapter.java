/*
 * Shows the deregistration reasons as single-choice rows, using the platform's built-in
 * single-choice row layout. The adapter keeps no selection of its own. Each bind copies the text
 * and checked flag of the entity at that position, so a recycled row never keeps a stale check
 * mark.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.cyderix.qctt.ui.me.entity.UnregisterReason;

import java.util.List;

/**
 * 注销原因（单选），选中状态由页面改 entity 后刷新
 */
public class UnregisterReasonAdapter extends BaseAdapter {
    private Context context;
    private List<UnregisterReason> dataList;

    public UnregisterReasonAdapter(Context context, List<UnregisterReason> dataList) {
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
            convertView = View.inflate(context, android.R.layout.simple_list_item_single_choice, null);
        }
        // That layout's root view is itself a CheckedTextView, so the row is cast directly without
        // a child lookup.
        CheckedTextView tvReason = (CheckedTextView) convertView;
        UnregisterReason reason = dataList.get(position);
        tvReason.setText(reason.getText());
        // The check must be set on every bind, because convertView may still show the previous
        // row's state.
        tvReason.setChecked(reason.isChecked());
        return convertView;
    }
}
