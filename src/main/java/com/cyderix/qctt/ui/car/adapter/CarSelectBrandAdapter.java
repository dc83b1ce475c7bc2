/*
 * Shows the brand list as letter-grouped sections for a pinned-header list. Brands sit in one flat
 * list ordered by group, and eachGroupNumList gives each group's row count and header letter. A
 * row's flat index is the sum of the counts of earlier groups plus its position within its own
 * group. The two lists must agree: group counts should add up to the brand list's length.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarBrandEntity;
import com.cyderix.qctt.ui.car.entity.LetterGroupInfo;
import com.cyderix.qctt.ui.widget.pinnedheader.SectionedBaseAdapter;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 选车界面品牌适配器
 */
public class CarSelectBrandAdapter extends SectionedBaseAdapter {

    private Context context;
    private List<CarBrandEntity> brandList;
    private List<LetterGroupInfo> eachGroupNumList;
    /**
     * The section count is fixed at construction, and a null group list means no sections. Later
     * size changes to that list are not reflected here.
     */
    private int groupCount = 0;
    public CarSelectBrandAdapter(Context context, List<CarBrandEntity> brandList, List<LetterGroupInfo> eachGroupNumList) {
        this.context = context;
        this.brandList = brandList;
        this.eachGroupNumList = eachGroupNumList;
        if(eachGroupNumList!=null){
            groupCount = eachGroupNumList.size();
        }
    }

    @Override
    public Object getItem(int section, int position) {
        // Example: groups A=3, B=2, C=4. Section 2, position 1 gives 1 + 3 + 2 = 6, which is the
        // seventh brand. The counts are summed again on every call.
        int index = position;
        for (int i = 0; i < section; i++) {
            index += getCountForSection(i);
        }
        return brandList.get(index);
    }

    @Override
    public int getSectionCount() {
        return groupCount;
    }

    @Override
    public int getCountForSection(int section) {
        // Sections past the group list count as empty instead of throwing.
        if(section>=eachGroupNumList.size()){
            return 0;
        }
        return eachGroupNumList.get(section).getCount();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent, int index) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_car_select_brand, null);

        ImageView ivBrandLogo = ViewHolder.get(convertView, R.id.iv_brand_logo);
        TextView tvBrandName = ViewHolder.get(convertView, R.id.tv_brand_name);

        // If index runs past the brand list, the view is returned without setting a new name or
        // logo.
        if(index>=brandList.size())
            return convertView;

        CarBrandEntity brandEntity = brandList.get(index);
        tvBrandName.setText(brandEntity.getName());
        ImageLoadHelper.loadImage(context,brandEntity.getLogo(),ivBrandLogo);

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_car_select_pinned_header_black, null);

        // The letter is set only for sections the group list covers.
        if(section<eachGroupNumList.size()){
            TextView tvLetter = ViewHolder.get(convertView, R.id.tv_group);
            tvLetter.setText(eachGroupNumList.get(section).getBrand_AZ());
        }
        return convertView;
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position within its section, so rows in different sections can share an
        // id.
        return position;
    }
}
