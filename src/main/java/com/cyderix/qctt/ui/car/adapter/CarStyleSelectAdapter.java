/*
 * Two-level list of car styles: each entity in dataList is a group, and its value list supplies
 * the children. A child row is enabled or disabled by testing its colour id list against the
 * current inner and face colour ids, where "-1" means that colour is not chosen. The highlighted
 * child is tracked by a group index and a child index, with -1 meaning none. Child taps,
 * clearSelectedState, selectPosition and both colour setters change this state and call
 * notifyDataSetChanged, so every visible row is bound again with the new highlight and enabled
 * state.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarStyleEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListEntity;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

public class CarStyleSelectAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CarStyleListEntity> dataList;
    /**
     * With currentChildIndex this marks the highlighted child; -1 in both matches no row, so
     * nothing is highlighted.
     */
    private int currentGroupIndex = -1;
    private int currentChildIndex = -1;
    private OnStyleSelectListener listener;

    /** 内饰颜色id，如果内外饰id都是-1，则肯定全部款式可选，否则筛选 */
    private String innerColorId = "-1";
    /** 外饰颜色id，如果内外饰id都是-1，则肯定全部款式可选，否则筛选 */
    private String faceColorId = "-1";

    public CarStyleSelectAdapter(Context context, List<CarStyleListEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose value list is null has zero children instead of failing.
        if (dataList.get(i).getValue() == null) {
            return 0;
        }
        return dataList.get(i).getValue().size();
    }

    @Override
    public Object getGroup(int i) {
        return dataList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return dataList.get(i).getValue().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, so a group id is unique among groups and a child id only within
        // its own group.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_car_style, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView ivExpand = (ImageView) convertView.findViewById(R.id.iv_expand);
        View divider = convertView.findViewById(R.id.divider);

        CarStyleListEntity data = dataList.get(groupPosition);
        // 名称为纯数字时追加“款”
        String styleName = StringUtils.isNumeric(data.getName()) ? data.getName() + "款" : data.getName();
        tvName.setText(styleName);
        ivExpand.setSelected(isExpanded);
        // With a single group its divider shows only while expanded; with several, every group
        // except the last shows its divider.
        if (getGroupCount() == 1) {
            if (groupPosition == 0) {
                divider.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            }
        } else {
            if (groupPosition == getGroupCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_child_car_style, null);
        }
        final TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        View divider = convertView.findViewById(R.id.divider);
        View childDivider = convertView.findViewById(R.id.child_divider);
        CarStyleEntity data = dataList.get(groupPosition).getValue().get(childPosition);
        tvName.setText(data.getName());

        // The last child of a group shows the full divider and hides the inner child divider;
        // every other child does the reverse.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            divider.setVisibility(View.VISIBLE);
            childDivider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.GONE);
            childDivider.setVisibility(View.VISIBLE);
        }

        // Example: with innerColorId "-1" and faceColorId "12", a child whose list is ["12","30"]
        // is enabled, while one whose list is ["30"] or null is disabled; with both ids set, the
        // list must contain both.
        List<String> carColorIdList = data.getColorIdList();
        /***
         * 如果内外饰id都是-1，则肯定全部款式可选，否则筛选
         * 如果在可选范围之内，可选
         * 如果不在，不可选
         */
        if (TextUtils.equals("-1", innerColorId) && TextUtils.equals("-1", faceColorId)) {
            tvName.setEnabled(true);
            convertView.setEnabled(true);
        } else if (TextUtils.equals("-1", innerColorId)) {
            //内饰没有选
            if (carColorIdList != null && carColorIdList.size() > 0 && carColorIdList.contains(faceColorId)) {
                tvName.setEnabled(true);
                convertView.setEnabled(true);
            } else {
                tvName.setEnabled(false);
                convertView.setEnabled(false);
            }
        } else if (TextUtils.equals("-1", faceColorId)) {
            //外饰没有选
            if (carColorIdList != null && carColorIdList.size() > 0 && carColorIdList.contains(innerColorId)) {
                tvName.setEnabled(true);
                convertView.setEnabled(true);
            } else {
                tvName.setEnabled(false);
                convertView.setEnabled(false);
            }
        } else {
            //内外饰均选择
            if (carColorIdList != null && carColorIdList.size() > 0 && carColorIdList.contains(innerColorId) && carColorIdList.contains(faceColorId)) {
                tvName.setEnabled(true);
                convertView.setEnabled(true);
            } else {
                tvName.setEnabled(false);
                convertView.setEnabled(false);
            }
        }

        // The highlight is set or cleared on every bind, so a recycled view never keeps another
        // child's highlight.
        if (groupPosition == currentGroupIndex && childPosition == currentChildIndex) {
            tvName.setSelected(true);
        } else {
            tvName.setSelected(false);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indices are stored before the redraw so the new child is highlighted, and
                // the listener runs after the redraw.
                currentGroupIndex = groupPosition;
                currentChildIndex = childPosition;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onStyleSelect(groupPosition, childPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public void onGroupCollapsed(int i) {
        super.onGroupCollapsed(i);
    }

    @Override
    public void onGroupExpanded(int i) {
        super.onGroupExpanded(i);
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child reports itself selectable; the colour filter acts only through setEnabled on
        // the views.
        return true;
    }

    /**
     * 清空已经选择的车
     */
    public void clearSelectedState() {
        currentGroupIndex = -1;
        currentChildIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * No range check: indices that match no child simply leave nothing highlighted.
     */
    public void selectPosition(int currentGroupIndex, int currentChildIndex) {
        this.currentGroupIndex = currentGroupIndex;
        this.currentChildIndex = currentChildIndex;
        notifyDataSetChanged();
    }

    /**
     * 设置内饰颜色，并刷新view
     */
    public void setInnerColorId(String innerColorId) {
        // Passing "-1" lifts the inner colour filter; the redraw updates which children are
        // enabled.
        this.innerColorId = innerColorId;
        notifyDataSetChanged();
    }

    /**
     * Passing "-1" lifts the face colour filter, with the same redraw as the inner setter.
     */
    public void setFaceColorId(String faceColorId) {
        this.faceColorId = faceColorId;
        notifyDataSetChanged();
    }

    public void setOnStyleSelectListener(OnStyleSelectListener listener) {
        this.listener = listener;
    }

    public interface OnStyleSelectListener {
        void onStyleSelect(int groupIndex, int childIndex);
    }
}
