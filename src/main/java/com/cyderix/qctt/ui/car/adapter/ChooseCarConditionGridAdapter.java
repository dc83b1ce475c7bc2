/*
 * Grid of the choices for one condition group, where each entity holds its own selected flag, so
 * the state lives in the shared list and survives redraws. Entries of group 0 show an image, in
 * its selected or unselected form, with a caption; entries of other groups show only a text label.
 * A tap flips that entity's flag, redraws the grid and reports the entity's group position and the
 * tapped index to the listener. Several entries can be on at once, since each toggle changes only
 * its own entity.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarConditionChildEntity;
import com.cyderix.qctt.ui.car.listener.ChooseCarConditionListener;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

public class ChooseCarConditionGridAdapter extends BaseAdapter {
    private List<CarConditionChildEntity> dataList;
    private Context context;
    private ChooseCarConditionListener listener;

    public ChooseCarConditionGridAdapter(Context context, List<CarConditionChildEntity> dataList, ChooseCarConditionListener listener) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_car_condition_grid, null);
        }
        TextView tvCondName = ViewHolder.get(convertView, R.id.tv_cond_name);
        TextView tvCondCar = ViewHolder.get(convertView, R.id.tv_cond_car);
        ImageView ivCondCar = ViewHolder.get(convertView, R.id.iv_cond_car);
        LinearLayout layoutCarType = ViewHolder.get(convertView, R.id.layout_car_type);

        final CarConditionChildEntity model = dataList.get(position);
        // The layout follows the entity's own group position, not the section that holds this
        // grid.
        if (model.getGroupPosition() == 0) {
            tvCondName.setVisibility(View.GONE);
            layoutCarType.setVisibility(View.VISIBLE);
            if (model.isSelect()) {
                // The image URL is chosen by state, so the picture changes when the entry is
                // toggled.
                ImageLoadHelper.loadImage(context, model.getSelectedImg(), ivCondCar);
            } else {
                ImageLoadHelper.loadImage(context, model.getUnselectedImg(), ivCondCar);
            }
            tvCondCar.setText(model.getName());
        } else {
            tvCondName.setVisibility(View.VISIBLE);
            layoutCarType.setVisibility(View.GONE);
            tvCondName.setText(model.getName());
        }
        // Both text views take the selected state; only the one visible for this group shows it.
        tvCondName.setSelected(model.isSelect());
        tvCondCar.setSelected(model.isSelect());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entity is read by the captured position at tap time.
                CarConditionChildEntity data = dataList.get(position);
                data.setSelect(!data.isSelect());
                // The grid is redrawn before the listener runs, so it already shows the new state.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(data.getGroupPosition(), position);
                }
            }
        });

        return convertView;
    }
}
