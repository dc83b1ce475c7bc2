/*
 * Supplies a grid with one image cell per URL in dataList, each cell filled through
 * ImageLoadHelper.loadSmallCornerImage. The constructor stores the caller's list reference, so
 * later changes to that list show only after the adapter is notified.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 车型图集 外观图片网格
 */
public class CarPictureFacadeAdapter extends BaseAdapter {
    private Context context;
    private List<String> dataList;

    public CarPictureFacadeAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn; getItem and getView still expect a
        // non-null list.
        return dataList == null ? 0 : dataList.size();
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
        if (convertView == null) {
            // The parent is null, so the layout params of the item layout's root are not applied.
            convertView = View.inflate(context, R.layout.item_car_picture_facade, null);
        }
        // convertView may be a recycled cell that showed another URL, so the image is loaded again
        // on every bind, not only when the cell is first inflated.
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
        ImageLoadHelper.loadSmallCornerImage(context, dataList.get(position), ivPhoto);
        return convertView;
    }
}
