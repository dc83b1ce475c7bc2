/*
 * Turns saved search history entries into tag views for a FlowLayout, each showing the entry's
 * content text. Taps are reported by position to the OnItemClickListener given at construction;
 * with a null listener, taps do nothing.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.db.entity.SearchHistoryEntity;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.widget.flow.FlowLayout;
import com.cyderix.qctt.ui.widget.flow.TagAdapter;

import java.util.List;

/**
 * 搜索历史FlowLayout的Adapter
 */

public class SearchHistoryAdapter extends TagAdapter<SearchHistoryEntity> {

    private OnItemClickListener listener;

    public SearchHistoryAdapter(List<SearchHistoryEntity> datas, OnItemClickListener listener) {
        super(datas);
        this.listener=listener;
    }

    @Override
    public View getView(FlowLayout parent, final int position, final SearchHistoryEntity item) {
        // A new view is inflated on every call; no view is reused.
        final View view = View.inflate(parent.getContext(), R.layout.item_search_history, null);
        TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
        tv_label.setText(item.getContent());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the position is passed, so the caller maps it back to its own list.
                    listener.onItemClick(position);
                }
            }
        });

        return view;
    }

}
