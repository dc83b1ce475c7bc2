/*
 * Lists ArticleStatus options in a ListView, each with a name and a select icon. Tapping an icon
 * flips only that item's flag, so any number of options can be selected at once. After each flip,
 * notifyDataSetChanged rebinds the visible rows from the flags.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.entity.ArticleStatus;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

public class StatusListAdapter extends BaseAdapter {
    private Context context;
    private List<ArticleStatus>dataList;

    public StatusListAdapter(Context context, List<ArticleStatus> dataList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_article_status, null);
        }
        TextView tvStatusName=ViewHolder.get(convertView,R.id.tv_status_name);
        // Declared final so the click listener can toggle this row's icon directly.
        final ImageView ivSelect=ViewHolder.get(convertView,R.id.iv_select);
        tvStatusName.setText(dataList.get(position).getName());
        // The icon is set from the item's flag on every bind, so a recycled row never keeps a
        // previous item's state.
        ivSelect.setSelected(dataList.get(position).isSelect());
        // A new listener is attached on every bind and captures this bind's position.
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleStatus entity =dataList.get(position);
                // The flag and the icon are flipped separately. notifyDataSetChanged then rebinds
                // rows from the flags, which settles any mismatch between the two.
                entity.setSelect(!entity.isSelect());
                ivSelect.setSelected(!ivSelect.isSelected());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
