/*
 * Grid of condition options with single selection: tapping an item clears select on every entity
 * in the list, marks the tapped one and requests a redraw. An item named "自定义" is handled
 * differently. Instead of onItemClick it triggers showPriceDialog, and only when the listener
 * implements OnConditionPriceItemClickListener.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

public class ConditionGridAdapter extends BaseAdapter {
    private Context context;
    private List<? extends CarConditionGroupEntity> dataList;
    private OnItemClickListener listener;

    public ConditionGridAdapter(Context context, List<? extends CarConditionGroupEntity> dataList, OnItemClickListener listener) {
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
        // The selected state is read from the entity on each bind, so it follows the flags set in
        // the click handler below.
        tverName.setSelected(carCondition.isSelect());
        tverName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarConditionGroupEntity goalCondition = dataList.get(position);
                // Clearing every flag first leaves exactly one item selected after each tap,
                // including a tap on the item that was already selected.
                for (int i = 0; i < dataList.size(); i++) {
                    CarConditionGroupEntity carCondition = dataList.get(i);
                    carCondition.setSelect(false);
                }
                goalCondition.setSelect(true);
                notifyDataSetChanged();
                // For the "自定义" item, a plain OnItemClickListener gets no callback at all, though
                // the item still becomes selected.
                if (TextUtils.equals("自定义", goalCondition.getName())) {
                    if (listener != null && listener instanceof OnConditionPriceItemClickListener) {
                        ((OnConditionPriceItemClickListener) listener).showPriceDialog(goalCondition);
                    }
                } else {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Listener for hosts that handle the "自定义" option. showPriceDialog receives the tapped entity,
     * and onItemClick is still used for every other item.
     */
    public interface OnConditionPriceItemClickListener extends OnItemClickListener {
        void showPriceDialog(CarConditionGroupEntity entity);
    }
}
