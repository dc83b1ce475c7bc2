/*
 * Grid of condition options where any number can be selected at once. Tapping an item toggles the
 * select flag on the entity itself, requests a redraw and then reports the position to the
 * OnItemClickListener. Selection state lives in the caller's entity list, which the adapter holds
 * by reference, so the caller sees the changes directly.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

public class ConditionCountryGridAdapter extends BaseAdapter {
    private Context context;
    private List<? extends CarConditionGroupEntity> dataList;
    private OnItemClickListener listener;

    public ConditionCountryGridAdapter(Context context, List<? extends CarConditionGroupEntity> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.item_condition_type, null);
        }
        CarConditionGroupEntity carCondition = dataList.get(position);
        TextView tverName = ViewHolder.get(view, R.id.tv_name);
        tverName.setText(carCondition.getName());
        tverName.setSelected(carCondition.isSelect());
        // The handler sits on the text view, not on the whole row. It reads the entity again at
        // click time rather than using the one bound here.
        tverName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarConditionGroupEntity carCondition = dataList.get(position);
                carCondition.setSelect(!carCondition.isSelect());
                // The refresh is requested before the callback. A null listener only skips the
                // report; the toggle still happens.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }
}
