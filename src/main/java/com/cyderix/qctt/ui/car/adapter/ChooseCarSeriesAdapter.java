/*
 * Backs an expandable list in which each CarSeriesEntity is a group row showing its name. Each
 * entry of that group's getArr() list is a child row showing picture, series name and price. Group
 * and child positions index straight into dataList and the nested list, so the data must stay as
 * it was counted until the list has drawn it. IDs are the positions themselves.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 品牌下的车系：分组为厂商，子项为车系
 */
public class ChooseCarSeriesAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CarSeriesEntity> dataList;

    public ChooseCarSeriesAdapter(Context context, List<CarSeriesEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        // A null list gives no groups, so none of the other methods is asked for data.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose arr is null reports zero children and so has no child rows to show.
        List<CarSeriesEntity.CarModelBean> arr = dataList.get(groupPosition).getArr();
        return arr == null ? 0 : arr.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Expects childPosition to be below getChildrenCount for this group, which also means arr
        // is non-null here.
        return dataList.get(groupPosition).getArr().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The first child of every group gets 0, but BaseExpandableListAdapter combines this with
        // the group ID, so each pair stays distinct.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // IDs equal positions, so state kept by ID follows the position: reordering dataList would
        // attach it to whatever now sits at that position.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows come from their own layout; a recycled convertView is reused as is and
            // only its text is replaced.
            convertView = View.inflate(context, R.layout.item_choose_car_series_group, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(dataList.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Child rows use a different layout from groups, so the list must not hand a group row
            // back here; it keeps group and child recycling apart.
            convertView = View.inflate(context, R.layout.item_choose_car_series_child, null);
        }
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        // The bean is read again on every bind because convertView may be a row that showed a
        // child of another group.
        CarSeriesEntity.CarModelBean bean = dataList.get(groupPosition).getArr().get(childPosition);
        ImageLoadHelper.loadSmallCornerImage(context, bean.getPic(), ivPhoto);
        tvName.setText(bean.getModel_name());
        // The price string is shown exactly as it arrives, with no formatting or unit added.
        tvPrice.setText(bean.getPrice());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the fragment's OnChildClickListener to fire.
        return true;
    }
}
