/*
 * Grid of first-level condition items, each row showing a name plus an expand arrow when the
 * entity has child items. The adapter only draws the entity's select and open flags. A click
 * passes the position to the OnItemClickListener, so any change to those flags must come from the
 * listener, after which the grid is redrawn.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 二级分类的
 */
public class ConditionLevelGridAdapter extends BaseAdapter {
    private Context context;
    private List<? extends CarConditionGroupEntity> dataList;
    private OnItemClickListener listener;

    public ConditionLevelGridAdapter(Context context, List<? extends CarConditionGroupEntity> dataList, OnItemClickListener listener) {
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
            view = View.inflate(this.context, R.layout.item_condition_type_level, null);
        }
        CarConditionGroupEntity carCondition = dataList.get(position);
        TextView tverName = ViewHolder.get(view, R.id.tv_name);
        final ImageView ivExpand = ViewHolder.get(view, R.id.iv_expand);

        // The arrow is hidden for a null or empty child list. It is set on both paths because rows
        // are recycled.
        if (carCondition.getList() != null && carCondition.getList().size() > 0) {
            ivExpand.setVisibility(View.VISIBLE);
        } else {
            ivExpand.setVisibility(View.GONE);
        }
        tverName.setText(carCondition.getName());
        // The arrow's selected state follows isOpen, and the name's follows isSelect.
        ivExpand.setSelected(carCondition.isOpen());
        tverName.setSelected(carCondition.isSelect());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
                // The refresh comes after the callback so that state changed by the listener is
                // drawn. With a null listener the grid simply redraws unchanged data.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
