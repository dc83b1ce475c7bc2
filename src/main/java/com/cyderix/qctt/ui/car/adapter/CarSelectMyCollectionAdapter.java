/*
 * Lists collected car models in a flat list with one row per model. Each row shows the name, the
 * price and a small rounded-corner picture. The price is gray and small when it equals "暂无", and
 * yellow, bold and larger otherwise. Rows are inflated once and reused, and their child views are
 * found through ViewHolder lookups.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

/**
 * 选车界面我的收藏适配器
 */
public class CarSelectMyCollectionAdapter extends BaseAdapter {

    private Context context;
    private List<CarModelEntity> dataList;

    public CarSelectMyCollectionAdapter(Context context, List<CarModelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null list throws here.
        return dataList.size();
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
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_car_select_my_collection, null);

        ImageView ivPhoto = ViewHolder.get(convertView, R.id.iv_photo);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);

        // There is no null check on the entry, so every element must be non-null.
        CarModelEntity entity = dataList.get(position);

        tvName.setText(entity.getModelName());
        tvPrice.setText(entity.getPrice());
        // Both branches set the color, the size and the typeface, so a recycled row never keeps
        // the previous price style.
        if (StringUtils.constant(entity.getPrice(), "暂无"))
        {
            tvPrice.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvPrice.setTextSize(12);
            tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else{
            tvPrice.setTextColor(context.getResources().getColor(R.color.text_yellow));
            tvPrice.setTextSize(14);
            tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // The picture goes through the small-corner loader.
        ImageLoadHelper.loadSmallCornerImage(context,entity.getPic(),ivPhoto);

        return convertView;
    }

}
