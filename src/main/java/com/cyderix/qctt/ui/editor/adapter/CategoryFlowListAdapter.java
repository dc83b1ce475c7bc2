/*
 * Shows car model categories in a flow list in which the last position is always an add cell: its
 * entity's name is ignored and an add icon is shown. Every other cell shows its model name and a
 * delete button. Clicks only report to the listener; the caller changes the list and refreshes.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 视频分类流适配器
 */

public class CategoryFlowListAdapter extends BaseAdapter{
    private Context context;
    private List<CarModelEntity> dataList;
    private OnCategoryClickListener listener;

    public CategoryFlowListAdapter(Context context, List<CarModelEntity> dataList, OnCategoryClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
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
        if (convertView == null){
            convertView = View.inflate(context,R.layout.item_video_category_flow,null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_category);
        TextView tvDelete = ViewHolder.get(convertView, R.id.tv_delete);
        ImageView ivAdd = ViewHolder.get(convertView,R.id.iv_add);
        // Attached on every cell, but the button is hidden on the last one, so onDelete only ever
        // gets positions before the add cell.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onDelete(position);
                }
            }
        });
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name clicks do nothing except on the add cell.
                if (position == dataList.size()-1 && listener != null){
                    listener.onAdd();
                }
            }
        });
        // The list must end with a placeholder entity whose name is never shown. For example, with
        // three entries, positions 0 and 1 show names and position 2 shows 添加 (add). An empty list
        // has no cells, so there is no add cell either.
        if (position == dataList.size()-1){
            ivAdd.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            tvName.setText("添加");
        }else {
            ivAdd.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            tvName.setText(dataList.get(position).getModelName());
        }

        return convertView;
    }

    public interface OnCategoryClickListener{
        void onAdd();
        void onDelete(int position);
    }
}
