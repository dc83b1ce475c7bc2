/*
 * Binds CarModelEntity rows of one vehicle class into item_car_rank_same_level rows, ranked by
 * their order in the caller's list. getView fills the photo, name, price and intro, then picks a
 * rank badge from the position alone. There is no value column.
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
 * 相同级别排行的Adapter
 */
public class RankSameLevelAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows owned by the caller, whose order sets the rank shown. getCount and getView read the
     * list directly, so changing it needs a notify before the next layout.
     */
    private List<CarModelEntity> dataList;

    public RankSameLevelAdapter(Context context, List<CarModelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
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
        // A recycled row is filled again from scratch, so every style and visibility below must be
        // set in every branch.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_rank_same_level, null);
        }

        TextView tvLevel = (TextView) ViewHolder.get(convertView, R.id.tv_level);
        ImageView ivLevel = (ImageView) ViewHolder.get(convertView, R.id.iv_level);

        ImageView ivPhoto = (ImageView) ViewHolder.get(convertView, R.id.iv_photo);
        TextView tvCarTypeName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView tvCarTypePrice = (TextView) ViewHolder.get(convertView, R.id.tv_price);
        TextView tvIntro = (TextView) ViewHolder.get(convertView, R.id.tv_intro);

        CarModelEntity entity = dataList.get(position);

        ImageLoadHelper.loadImage(context, entity.getPic(), ivPhoto);

        tvCarTypeName.setText(entity.getModelName());
        tvCarTypePrice.setText(entity.getPrice());
        // The grey 12sp normal look is used when StringUtils.constant matches the price against
        // 暂无, and yellow 14sp bold otherwise. Each branch sets all three attributes so recycled
        // rows stay consistent.
        if (StringUtils.constant(entity.getPrice(), "暂无")) {
            tvCarTypePrice.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvCarTypePrice.setTextSize(12);
            tvCarTypePrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            tvCarTypePrice.setTextColor(context.getResources().getColor(R.color.text_yellow));
            tvCarTypePrice.setTextSize(14);
            tvCarTypePrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        tvIntro.setText(entity.getIntroStr());

        // List order is the ranking. Positions 0, 1 and 2 get the three medal images. Any later
        // position shows its one-based number as text, so position 7 shows 8.
        switch (position) {
            case 0:
                tvLevel.setVisibility(View.GONE);
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.mipmap.ic_rank_01);
                break;

            case 1:
                tvLevel.setVisibility(View.GONE);
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.mipmap.ic_rank_02);
                break;

            case 2:
                tvLevel.setVisibility(View.GONE);
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.mipmap.ic_rank_03);
                break;

            default:
                tvLevel.setVisibility(View.VISIBLE);
                ivLevel.setVisibility(View.GONE);
                tvLevel.setText(((position + 1)) + "");
                break;
        }

        return convertView;
    }
}
