/*
 * Grid of second-level condition items, drawn from each entity's name and select flag, with a
 * right-hand drawable added when the entity has children. A click on the name passes the position
 * to the OnItemClickListener and then requests a redraw, so any change in selection must be made
 * by the listener.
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
import com.cyderix.qctt.util.UiHelper;

import java.util.List;

/**
 * 二级分类的
 */
public class ConditionLevelGridChildAdapter extends BaseAdapter {
    private Context context;
    private List<? extends CarConditionGroupEntity> dataList;
    private OnItemClickListener listener;

    public ConditionLevelGridChildAdapter(Context context, List<? extends CarConditionGroupEntity> dataList, OnItemClickListener listener) {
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
            view = View.inflate(this.context, R.layout.item_condition_type_level_child, null);
        }
        CarConditionGroupEntity carCondition = dataList.get(position);
        TextView tverName = ViewHolder.get(view, R.id.tv_name);

        // For a non-empty child list UiHelper adds the selector_car_style_expand drawable;
        // otherwise it clears the drawable. Clearing is needed because a recycled row may still
        // carry it.
        if (carCondition.getList() != null && carCondition.getList().size() > 0) {
            UiHelper.addDrawableRight(context, tverName, R.drawable.selector_car_style_expand);
        } else {
            UiHelper.clearDrawable(context, tverName);
        }
        tverName.setText(carCondition.getName());
        tverName.setSelected(carCondition.isSelect());
        // The handler is on the text view, not on the whole row as in ConditionLevelGridAdapter.
        tverName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemClick(position);
                }
                // The redraw follows the callback so that flags set by the listener are shown.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
