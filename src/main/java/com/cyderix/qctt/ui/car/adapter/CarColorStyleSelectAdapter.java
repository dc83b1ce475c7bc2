/*
 * Feeds an expandable list whose groups are style groups and whose children are single styles.
 * Each child is enabled only if its color id list fits the chosen exterior (faceColorId) and
 * interior (innerColorId) colors, where "-1" stands for all colors. The chosen child is tracked as
 * a group and child index pair. A tap or selectPosition sets it, and clearSelectedState resets it;
 * every change, including a new color id, redraws through notifyDataSetChanged. A tap also reports
 * the pair to the OnStyleSelectListener if one is set.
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

public class CarColorStyleSelectAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CarStyleListEntity> dataList;
    /**
     * -1 in both indices means no child is highlighted.
     */
    private int currentGroupIndex = -1;
    private int currentChildIndex = -1;

    private String faceColorId = "-1";//默认值为-1，车外观颜色，-1表示选择了全部颜色
    private String innerColorId = "-1";//默认值为-1，车内饰颜色，-1表示选择了全部颜色

    public CarColorStyleSelectAdapter(Context context, List<CarStyleListEntity> dataList) {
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
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroupCount, this does not check dataList for null; a group whose value list is
        // null has no children.
        if (dataList.get(groupPosition).getValue() == null) {
            return 0;
        }
        return dataList.get(groupPosition).getValue().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getValue().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_color_style_group, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView ivExpand = (ImageView) convertView.findViewById(R.id.iv_expand);
        View divider = convertView.findViewById(R.id.divider);
        CarStyleListEntity entity = dataList.get(groupPosition);

        String name = "";
        // Numeric group names get the 款 suffix, so "18" shows as "18款"; other names show
        // unchanged.
        if (StringUtils.isNumeric(entity.getName())) {//判断是否为数字
            name = entity.getName() + "款";
        } else {
            name = entity.getName();
        }

        tvName.setText(name);
        ivExpand.setSelected(isExpanded);

        // With one group, the divider shows only while that group is expanded; with several, every
        // group but the last shows it.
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
            convertView = View.inflate(context, R.layout.item_car_color_style, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        View divider = convertView.findViewById(R.id.divider);
        View childDivider = convertView.findViewById(R.id.child_divider);

        List<CarStyleEntity> list = dataList.get(groupPosition).getValue();
        CarStyleEntity entity = list.get(childPosition);

        tvName.setText(entity.getName());

        // The last child shows the full divider and hides the inner child divider; other children
        // do the reverse.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            divider.setVisibility(View.VISIBLE);
            childDivider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.GONE);
            childDivider.setVisibility(View.VISIBLE);
        }

        List<String> colorIdList = entity.getColorIdList();
        // Enabling rules: if both ids are -1, every child is enabled. Otherwise the child's color
        // id list must contain each id that is not -1, and a null or empty list disables the
        // child. For example, with faceColorId "5", innerColorId "-1" and a list ["5", "9"], the
        // child is enabled; setting innerColorId to "7" disables it.
        if (TextUtils.equals("-1", innerColorId) && TextUtils.equals("-1", faceColorId)) {
            //全部颜色-1时，可点击
            tvName.setEnabled(true);
            convertView.setEnabled(true);
        } else {

            if (TextUtils.equals("-1", innerColorId)) {//车内饰为-1，即全部颜色
                //车内饰为全部颜色  车外观具体某个颜色  只有车外观为指定颜色才可点选

                if (colorIdList != null && colorIdList.size() > 0 && colorIdList.contains(faceColorId)) {
                    tvName.setEnabled(true);
                    convertView.setEnabled(true);
                } else {
                    tvName.setEnabled(false);
                    convertView.setEnabled(false);
                }

            } else if (TextUtils.equals("-1", faceColorId)) {//车外观为-1，即全部颜色

                //车外观为全部颜色 车内饰具体某个颜色  只有车内饰为指定颜色才可点选

                if (colorIdList != null && colorIdList.size() > 0 && colorIdList.contains(innerColorId)) {
                    tvName.setEnabled(true);
                    convertView.setEnabled(true);
                } else {
                    tvName.setEnabled(false);
                    convertView.setEnabled(false);
                }
            } else {//车外观具体某个颜色，车内饰具体某个颜色

                //可点选的款和外观内饰 只有内外饰同时为指定颜色才可点选

                if (colorIdList != null && colorIdList.size() > 0 && colorIdList.contains(innerColorId) && colorIdList.contains(faceColorId)) {
                    tvName.setEnabled(true);
                    convertView.setEnabled(true);
                } else {
                    tvName.setEnabled(false);
                    convertView.setEnabled(false);
                }
            }
        }

        // Only the child matching both stored indices is highlighted, so the same child index in
        // another group stays plain.
        if (groupPosition == currentGroupIndex && childPosition == currentChildIndex) {
            tvName.setSelected(true);
        } else {
            tvName.setSelected(false);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled row does not deliver clicks, so only enabled styles can become the
                // selection.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public interface OnStyleSelectListener {
        void onStyleSelect(int groupPosition, int childPosition);

    }

    private OnStyleSelectListener listener;

    public void setOnStyleSelectListener(OnStyleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns to the no-selection state; the color ids are kept.
     */
    public void clearSelectedState() {
        currentGroupIndex = -1;
        currentChildIndex = -1;
        notifyDataSetChanged();
    }

    //选中指定的款
    public void selectPosition(int groupPosition, int childPosition) {
        // Indices are not range-checked; a pair that matches no child just leaves every row plain.
        currentGroupIndex = groupPosition;
        currentChildIndex = childPosition;
        notifyDataSetChanged();
    }

    //车内饰
    public void setInnerColorId(String id) {
        // Passing "-1" means all interior colors and lifts the interior limit.
        this.innerColorId = id;
        notifyDataSetChanged();
    }


    //车外观
    public void setFaceColorId(String id) {
        // Passing "-1" means all exterior colors and lifts the exterior limit.
        this.faceColorId = id;
        notifyDataSetChanged();
    }

}
