/*
 * Lists car brands, each row with a logo, a name and an A-Z letter header shown only where the
 * letter changes. Each inflated row gets one holder, stored as the view's tag and taken back from
 * it when the row is recycled. The header logic compares each row's letter with the previous
 * row's, so it relies on the list being ordered by letter.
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
 * 选车品牌适配器
 */
public class ChooseCarBrandAdapter extends BaseAdapter {

    private Context mContext;
    private List<CarBrandEntity> mDataList;

    public ChooseCarBrandAdapter(Context context, List<CarBrandEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // No null guard here, so the list passed in must not be null.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_choose_car_brand, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarBrandEntity brandEntity = mDataList.get(position);
        String carIndex = brandEntity.getAZ();

        // 首先,判断是否要显示它的A-Z头部。
        String indexText = null;
        // Example: letters A, A, B give headers on rows 0 and 2 only, and row 1 hides its header;
        // TextUtils.equals also treats two null letters as equal.
        if (position == 0 || !TextUtils.equals(carIndex, mDataList.get(position - 1).getAZ())) {
            // 条目第一个索引,或者当前条目的索引和上一个条目索引不一样的时候
            indexText = carIndex;
        }
        viewHolder.tvCarIndex.setVisibility(indexText == null ? View.GONE : View.VISIBLE);
        // A hidden header gets null text, so a recycled row carries no old letter.
        viewHolder.tvCarIndex.setText(indexText);

        ImageLoadHelper.loadImage(mContext, brandEntity.getLogo(), viewHolder.ivCarIcon);
        viewHolder.tvCarName.setText(brandEntity.getName());
        return convertView;
    }

    /**
     * The three fields are filled by ButterKnife.bind in the constructor and hold the row's views
     * for reuse.
     */
    class ViewHolder {
        @BindView(R.id.tv_car_index)
        TextView tvCarIndex;// 索引
        @BindView(R.id.iv_car_icon)
        ImageView ivCarIcon;//汽车图标
        @BindView(R.id.tv_car_style_name)
        TextView tvCarName;//车品牌

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
