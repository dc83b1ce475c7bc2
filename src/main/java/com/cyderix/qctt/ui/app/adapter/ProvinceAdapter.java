/*
 * Supplies the sectioned province list for a pinned-header list. Sections are the groups in
 * dataList and rows are each group's provinces. One (section, position) pair is the checked row,
 * drawn as selected and starting at (0, 0). A row tap, when a listener is set, records the new
 * check, calls the listener and redraws the list. Section headers show the group's index text,
 * except that the first section's header is hidden.
 */
package com.cyderix.qctt.ui.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.entity.ProvinceEntity;
import com.cyderix.qctt.ui.app.entity.ProvinceGroupEntity;
import com.cyderix.qctt.ui.widget.pinnedheader.SectionedBaseAdapter;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

public class ProvinceAdapter extends SectionedBaseAdapter {

    private Context context;
    private OnProvinceSelectedListener listener;
    private List<ProvinceGroupEntity> dataList;
    /**
     * Both start at 0, so the first province is shown as selected before any tap;
     * SelectCityActivity relies on this when it shows that province's cities at start.
     */
    private int checkedSection;
    private int checkedPosition;

    public ProvinceAdapter(Context context, List<ProvinceGroupEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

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
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A group whose province list is null counts as zero rows; section must still be a valid
        // index into dataList.
        if (dataList == null || dataList.get(section).getProvinceList() == null) {
            return 0;
        }
        return dataList.get(section).getProvinceList().size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_province, null);
        }

        TextView tvProvince = ViewHolder.get(convertView, R.id.tv_province);
        ProvinceEntity provinceEntity = dataList.get(section).getProvinceList().get(position);
        String province = provinceEntity.getProvinceName();
        tvProvince.setText(province);
        // Selection is set in both branches because a recycled row may still be marked from
        // another province.
        if (section == checkedSection && position == checkedPosition) {
            tvProvince.setSelected(true);
        }else{
            tvProvince.setSelected(false);
        }
        tvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing, not even the highlight. The check is
                // stored before the callback, and the redraw after it moves the highlight to the
                // tapped row.
                if (listener != null) {
                    checkedSection = section;
                    checkedPosition = position;
                    listener.onProvinceSelected(section, position);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_province_header, null);
        }

        TextView tvIndex = ViewHolder.get(convertView, R.id.tv_index);
        tvIndex.setText(dataList.get(section).getIndex());
        // The text is still set for section 0; only its visibility differs, so the first group
        // appears without a header label.
        tvIndex.setVisibility(section == 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    public void setOnProvinceSelectedListener(OnProvinceSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnProvinceSelectedListener {
        void onProvinceSelected(int section, int item);
    }

}
