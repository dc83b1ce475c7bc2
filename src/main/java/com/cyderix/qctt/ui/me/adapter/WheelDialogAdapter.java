/*
 * Exposes a list of strings to a wheel picker. The item count is the list size, and each item's
 * text is the string at that index. The list is held by reference, and getData returns that same
 * list.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;

import com.cyderix.qctt.ui.widget.wheelview.adapter.WheelViewAdapter;

import java.util.List;

/**
 * 滚轮选择弹窗的文字列表
 */
public class WheelDialogAdapter implements WheelViewAdapter {
    private List<String> data;

    public WheelDialogAdapter(Context context, List<String> data) {
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public int getItemsCount() {
        return data.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return data.get(index);
    }
}
