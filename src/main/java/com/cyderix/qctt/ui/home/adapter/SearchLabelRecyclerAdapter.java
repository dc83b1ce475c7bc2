/*
 * Shows search labels as RecyclerView rows holding only the label title, and forwards row taps by
 * position to an optional OnItemClickListener. It starts no activity itself; what a tap does is
 * left to whoever supplies the listener.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.home.entity.MainSearchBean;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 搜索标签RecyclerView简单的Adapter
 */

public class SearchLabelRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<MainSearchBean.LabellistCommenBean> dataList;
    private OnItemClickListener listener;

    public SearchLabelRecyclerAdapter(Context context, List<MainSearchBean.LabellistCommenBean> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; every entry becomes a row.
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, not tied to the label data.
        return position;
    }

    /**
     * 创建ViewHolder并设置相应的布局
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_search_label);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        TextView tv_label = (TextView) holder.getView(R.id.tv_label);
        tv_label.setText(dataList.get(position).getTitle());
        //条目的点击事件交给onBindViewHolder来处理,不建议交给onCreateViewHolder去处理
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is fixed at bind time and handed over as is; with a null
                    // listener the tap does nothing.
                    listener.onItemClick(position);
                }
            }
        });
    }
}
