/*
 * Shows condition groups as pinned-header sections, each headed by its group name and holding
 * exactly one item: a grid of that group's choices. Section 0 uses a 3-column grid with wide
 * spacing, and every other section uses 4 columns with narrow spacing. setCount limits how many
 * groups show from the start of the list, and 0 means all of them. Each grid gets a new
 * ChooseCarConditionGridAdapter with the same listener, so taps on a choice go straight from the
 * grid to it.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.car.listener.ChooseCarConditionListener;
import com.cyderix.qctt.ui.widget.AdjustGridView;
import com.cyderix.qctt.ui.widget.pinnedheader.SectionedBaseAdapter;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.List;

public class ChooseCarConditionAdapter extends SectionedBaseAdapter {

    private List<CarConditionGroupEntity> dataList;
    private Context context;
    /**
     * 0 means show every group; any other value is used as the section count as it is, so it must
     * not exceed dataList's size or dataList.get(section) fails.
     */
    private int count = 0;
    private ChooseCarConditionListener listener;

    public ChooseCarConditionAdapter(Context context, List<CarConditionGroupEntity> dataList, ChooseCarConditionListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        // Example: with 6 groups, setCount(2) shows groups 0 and 1, and setCount(0) shows all 6.
        return count == 0 ? dataList.size() : count;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent, int normalViewType) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_car_condition, null);
        }
        AdjustGridView gridView = ViewHolder.get(convertView, R.id.gridView);
        if (section == 0) {
            gridView.setNumColumns(3);
            gridView.setHorizontalSpacing(DisplayUtils.dp2px(47));
        } else {
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing(DisplayUtils.dp2px(12));
        }
        CarConditionGroupEntity entity = dataList.get(section);
        // A new grid adapter is built on every bind, so a recycled row always shows this section's
        // choices.
        ChooseCarConditionGridAdapter adapter = new ChooseCarConditionGridAdapter(context, entity.getList(), listener);
        gridView.setAdapter(adapter);
        return convertView;
    }

    @Override
    public int getCountForSection(int i) {
        // One item per section; that item is the whole grid.
        return 1;
    }

    @Override
    public Object getItem(int i, int i1) {
        // Items hold no data of their own: getItem gives null and every id is 0, while the grid
        // adapter holds the real choices.
        return null;
    }

    @Override
    public long getItemId(int i, int i1) {
        return 0;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_car_condition_header, null);
        }
        TextView tvGroupName = ViewHolder.get(convertView, R.id.tv_group_name);
        CarConditionGroupEntity entity = dataList.get(section);
        tvGroupName.setText(entity.getName());
        return convertView;
    }
}
