/*
 * Lists car brands in one flat list, each row showing a logo, a name and a "共N款车" count. A letter
 * index heading appears on the first row of each run of equal getAZ values. The heading logic
 * compares each item only with the one before it, so the list must already be grouped by AZ for
 * each letter to appear once.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarBrandEntity;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 选择车的 按照类型
 */
public class ChooseCarBrandTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<CarBrandEntity> mDataList;

    public ChooseCarBrandTypeAdapter(Context mContext, List<CarBrandEntity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are reused: on first inflate the ButterKnife-bound holder is stored in the
        // view's tag, and later binds read it back instead of looking up the views again.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_choose_car_brand_by_type, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarBrandEntity curCarEntity = mDataList.get(position);
        String curCarAz = curCarEntity.getAZ();

        String carIndex = null;
        // Example with AZ values A, A, B: position 0 gets "A"; position 1 gets null because it
        // matches the previous row; position 2 gets "B". TextUtils.equals treats two nulls as
        // equal, and a null AZ at position 0 also leaves the heading hidden.
        if (position == 0 || !TextUtils.equals(curCarAz, mDataList.get(position - 1).getAZ())) {
            carIndex = curCarAz;
        }
        // Visibility is set on every bind because a recycled row may still show a heading.
        viewHolder.tvCarIndex.setVisibility(carIndex == null ? View.GONE : View.VISIBLE);
        viewHolder.tvCarIndex.setText(carIndex);
        ImageLoadHelper.loadImage(mContext, curCarEntity.getLogo(), viewHolder.ivCarIcon);
        viewHolder.tvCarName.setText(curCarEntity.getName());
        viewHolder.tvCarCount.setText("共" + curCarEntity.getNum() + "款车");
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_car_index)
        TextView tvCarIndex;
        @BindView(R.id.iv_car_icon)
        ImageView ivCarIcon;
        @BindView(R.id.tv_car_style_name)
        TextView tvCarName;
        @BindView(R.id.tv_car_count)
        TextView tvCarCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
