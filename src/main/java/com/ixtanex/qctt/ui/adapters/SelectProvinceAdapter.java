/*
 * Builds a sectioned list of provinces with letter headers on top of SectionedBaseAdapter.
 * brandList holds every province in display order, flattened across all sections. eachGroupNumList
 * gives each section's header letter and row count. The two lists must agree, because each row is
 * fetched from brandList by its overall index totalPos. A divider appears between consecutive
 * provinces with the same firstname and is hidden where the name changes.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.choosecar.SectionedBaseAdapter;
import com.cyderix.qctt.ui.car.entity.LetterGroupInfo;
import com.ixtanex.qctt.model.ProvinceModel;
import com.cyderix.qctt.R;

import java.util.List;

public class SelectProvinceAdapter extends SectionedBaseAdapter {

    private List<ProvinceModel.ProvinceInfo> brandList;
    private List<LetterGroupInfo> eachGroupNumList;
    private Context mcontext;
    /**
     * Cached section count, kept in step with eachGroupNumList by the constructor and
     * setAdapterDataInfo; it is 0 when that list is null.
     */
    private int groupCount = 0;

    public SelectProvinceAdapter(Context mcontext, List<ProvinceModel.ProvinceInfo> brandList,
                                 List<LetterGroupInfo> eachGroupNumList) {
        this.mcontext = mcontext;
        this.brandList = brandList;
        this.eachGroupNumList = eachGroupNumList;
        if (eachGroupNumList != null) {
            groupCount = eachGroupNumList.size();
        }
    }

    /**
     * Replaces both lists and recomputes groupCount, but does not notify the view itself.
     */
    public void setAdapterDataInfo(List<ProvinceModel.ProvinceInfo> brandList,
                                   List<LetterGroupInfo> eachGroupNumList) {
        this.brandList = brandList;
        this.eachGroupNumList = eachGroupNumList;
        groupCount = 0;
        if (eachGroupNumList != null) {
            groupCount = eachGroupNumList.size();
        }
    }

    /**
     * No item objects or ids are exposed; rows are built directly from brandList in getItemView.
     */
    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return groupCount;
    }

    @Override
    public int getCountForSection(int section) {
        // A missing list or an out-of-range section reports zero rows instead of throwing.
        return eachGroupNumList != null && section < eachGroupNumList.size() ?
                eachGroupNumList.get(section).getCount() : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent,
                            int totalPos) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.item_province, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        TextView tv_brand_listView = (TextView) layout.findViewById(R.id.tv_name);
        View view_split = layout.findViewById(R.id.view_split);
        // With an empty brandList the layout is returned without new text or divider state.
        if (!brandList.isEmpty()) {
            ProvinceModel.ProvinceInfo brandInfo = brandList.get(totalPos);
            boolean isShowSplitFlag = true;
            // Divider rule: hidden on the first row, shown when the previous row has the same
            // firstname, and hidden when it differs. For example, firstnames A, A, B give gone,
            // visible, gone. If the comparison throws, for instance on a null previous firstname,
            // the flag stays true and the divider shows.
            if (totalPos == 0) {
                isShowSplitFlag = false;
            } else {
                try {
                    String preBrandAZ = brandList.get(totalPos - 1).firstname;
                    String curBrandAZ = brandList.get(totalPos).firstname;
                    if (preBrandAZ.equals(curBrandAZ)) {
                        isShowSplitFlag = true;
                    } else {
                        isShowSplitFlag = false;
                    }
                } catch (Exception e) {
                }
            }
            if (isShowSplitFlag) {
                view_split.setVisibility(View.VISIBLE);
            } else {
                view_split.setVisibility(View.GONE);
            }
            tv_brand_listView.setText(brandInfo.title);
        }
        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // The header shows the section's getBrand_AZ text; unlike getCountForSection, it does not
        // range-check the section.
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.listview_item_header, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        ((TextView) layout.findViewById(R.id.header)).setText(eachGroupNumList.get(section)
                .getBrand_AZ());
        return layout;
    }

}
