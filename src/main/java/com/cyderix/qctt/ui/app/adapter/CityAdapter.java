package com.cyderix.qctt.ui.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * The cities of the chosen province, one name per row.
 */
public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<CityEntity> dataList;

    public CityAdapter(Context context, List<CityEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // The list must be non-null here, since only getCount guards against null; this holds
        // while ListView asks only for positions below getCount.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id follows the position, not the city, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_city, parent, false);
        }
        TextView tvCity = ViewHolder.get(convertView, R.id.tv_city);
        tvCity.setText(dataList.get(position).getCityName());
        return convertView;
    }
}
