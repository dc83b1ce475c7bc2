/*
 * Provides the sections and rows of a pinned-header brand list grouped by letter. The section
 * count and each section's size come from eachGroupNumList. Rows are bound from brandList by the
 * flat index plus, not by section and position, so brandList must list brands in the same order as
 * the groups. A divider is shown above a brand when it has the same letter as the brand before it.
 * getItem and getItemId return null and 0.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarBrandEntity;
import com.cyderix.qctt.ui.car.entity.LetterGroupInfo;
import com.cyderix.qctt.ui.widget.pinnedheader.SectionedBaseAdapter;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 车品牌列表 的Adapter
 */
public class CarSectionedAdapter extends SectionedBaseAdapter {

    private Context mContext;
    private List<CarBrandEntity> brandList;
    private List<LetterGroupInfo> eachGroupNumList;

    /**
     * Fixed when the adapter is built: a null group list gives zero sections, and later changes to
     * the list's size do not change the section count.
     */
    private int groupCount = 0;

    public CarSectionedAdapter(Context context, List<CarBrandEntity> brandList, List<LetterGroupInfo> eachGroupNumList) {
        this.mContext = context;
        this.brandList = brandList;
        this.eachGroupNumList = eachGroupNumList;
        if (eachGroupNumList != null) {
            groupCount = eachGroupNumList.size();
        }
    }

    /**
     * 获取总共的section，也就是A-Z的个数
     */
    @Override
    public int getSectionCount() {
        return groupCount;
    }

    /**
     * 获取每个section有多少个item
     */
    @Override
    public int getCountForSection(int section) {
        // A section past the end of the group list reports zero items instead of throwing.
        if (section >= eachGroupNumList.size()) {
            return 0;
        }
        return eachGroupNumList.get(section).getCount();
    }

    /**
     * 获取item的布局
     */
    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent, int plus) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.item_brand, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        ImageView imgView = (ImageView) layout.findViewById(R.id.iv_brand_listView);
        TextView textView = (TextView) layout.findViewById(R.id.tv_brand_listView);
        View split = layout.findViewById(R.id.view_split);
        // With no brands, the row gets a light gray image background and keeps any text a recycled
        // view had.
        if (brandList.isEmpty()) {
            imgView.setBackgroundColor(Color.rgb(235, 235, 235));
        } else {
            // A flat index past the end of the list returns the row view as it is, without
            // binding it.
            if (plus >= brandList.size()) {
                return layout;
            }
            CarBrandEntity mp = brandList.get(plus);
            boolean hasSplit = true;
            // The first brand never has a divider; for example, with brands A1, A2 and B1, A2 gets
            // one and B1 does not, so the first row under each letter header has no line. If the
            // comparison throws, for example on a null letter, hasSplit stays true.
            if (plus == 0) {
                hasSplit = false;
            } else {
                try {
                    hasSplit = brandList.get(plus - 1).getAZ()
                            .equals(brandList.get(plus).getAZ());
                } catch (Exception e) {
                }
            }
            if (hasSplit){
                split.setVisibility(View.VISIBLE);
            }else{
                split.setVisibility(View.GONE);
            }
            textView.setText(mp.getName());
            // White replaces the gray background that a recycled view may still have.
            imgView.setBackgroundColor(Color.WHITE);
            String logo = mp.getLogo();
            ImageLoadHelper.loadImage(mContext, logo, imgView);
        }
        return layout;
    }

    /**
     * 获取headerView的布局
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.header_pinned_list_view, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        // Header text is set only for a valid section; otherwise a recycled header keeps its old
        // letter.
        if (section < eachGroupNumList.size()) {
            ((TextView) layout.findViewById(R.id.header)).setText(eachGroupNumList.get(section)
                    .getBrand_AZ());
        }
        return layout;
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }
}
