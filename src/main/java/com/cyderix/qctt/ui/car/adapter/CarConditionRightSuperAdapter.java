/*
 * Builds the right column. Each condition block gets one row titled with its name. On each bind,
 * the row's content layout is filled with one inflated section per root condition. A root named 级别
 * gets a CarLevelSelectView; every other root gets a grid of its group entries. Both kinds report
 * changes to the single OnConditionChangeListener passed in.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionRootEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionSuperEntity;
import com.cyderix.qctt.ui.car.view.CarLevelSelectView;
import com.cyderix.qctt.ui.widget.AdjustGridView;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 更多选车 右侧：每个条件块一行，块内每个根条件一段；“级别”用 CarLevelSelectView，其余为可多选的条件网格
 */
public class CarConditionRightSuperAdapter extends BaseAdapter {
    private Context context;
    private List<CarConditionSuperEntity> dataList;
    private CarLevelSelectView.OnConditionChangeListener listener;

    public CarConditionRightSuperAdapter(Context context, List<CarConditionSuperEntity> dataList,
                                         CarLevelSelectView.OnConditionChangeListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_condition_right_super, null);
        }
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        LinearLayout layoutContent = ViewHolder.get(convertView, R.id.layout_content);
        CarConditionSuperEntity entity = dataList.get(position);
        tvTitle.setText(entity.getName());
        // The sections are rebuilt on every bind, so a recycled row never keeps another block's grids.
        layoutContent.removeAllViews();
        List<CarConditionRootEntity> rootList = entity.getList();
        // A block without roots shows only its title, since the content was already cleared above.
        if (rootList == null) {
            return convertView;
        }
        // Keeps the level picker to one per block: a later root also named 级别 hits continue before
        // addView, so its inflated section is dropped.
        boolean levelShown = false;
        for (CarConditionRootEntity rootEntity : rootList) {
            View section = View.inflate(context, R.layout.item_car_condition_root, null);
            TextView tvName = section.findViewById(R.id.tv_name);
            AdjustGridView gridView = section.findViewById(R.id.gridView);
            CarLevelSelectView levelSelectView = section.findViewById(R.id.carLevelSelectView);
            tvName.setText(rootEntity.getName());
            if (TextUtils.equals("级别", rootEntity.getName())) {
                if (levelShown) {
                    continue;
                }
                levelShown = true;
                gridView.setVisibility(View.GONE);
                levelSelectView.setVisibility(View.VISIBLE);
                // The level view receives the whole root list of the block, not only this root,
                // together with the shared listener.
                levelSelectView.initData(rootList, listener, 1);
            } else {
                levelSelectView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // final so the grid's click callback can read it. The grid position indexes this
                // same list, so a tap on entry 2 sends groupList.get(2) to the listener.
                final List<CarConditionGroupEntity> groupList = rootEntity.getList();
                // A new grid adapter on each bind makes the grid show the current block's groups
                // even in a recycled row.
                gridView.setAdapter(new ConditionCountryGridAdapter(context, groupList, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // With no listener, taps on the grid do nothing.
                        if (listener != null) {
                            listener.onChange(groupList.get(position));
                        }
                    }
                }));
            }
            // Sections are added in rootList order, so the screen order follows the data, less any
            // skipped 级别 duplicates.
            layoutContent.addView(section);
        }
        return convertView;
    }
}
