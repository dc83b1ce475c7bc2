/*
 * Binds a list of CarRankModelEntity rows into a ranked list, inflating one item_car_rank_common
 * row per entry. The caller owns dataList and the desc label, and getView reads both on every
 * bind, so a change to the list only shows after the adapter is notified. Each row shows a photo,
 * name, price, intro, the rank value with desc beside it, and a rank badge picked from the row's
 * position.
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
import com.cyderix.qctt.ui.car.entity.CarRankModelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

/**
 * 排行榜通用的Adapter，desc 为排行数值的说明文字
 */
public class RankCommonAdapter extends BaseAdapter {

    private Context context;
    private List<CarRankModelEntity> dataList;

    /**
     * Label shown beside every row's value. It also sets the value format: the exact text 续航 adds
     * a km suffix.
     */
    private String desc;

    public RankCommonAdapter(Context context, List<CarRankModelEntity> dataList, String desc) {
        this.context = context;
        this.dataList = dataList;
        this.desc = desc;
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
        // A recycled row is reused as it is, so every view below must be set on each call, or it
        // keeps the previous row's state.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_rank_common, null);
        }

        ImageView ivPhoto = (ImageView) ViewHolder.get(convertView, R.id.iv_photo);
        TextView tvLevel = (TextView) ViewHolder.get(convertView, R.id.tv_level);
        ImageView ivLevel = (ImageView) ViewHolder.get(convertView, R.id.iv_level);
        TextView tvCarTypeName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView tvCarTypePrice = (TextView) ViewHolder.get(convertView, R.id.tv_price);
        TextView tvSales = (TextView) ViewHolder.get(convertView, R.id.tv_rank_value);
        TextView tvRankText = (TextView) ViewHolder.get(convertView, R.id.tv_rank_text);

        TextView tvIntro = (TextView) ViewHolder.get(convertView, R.id.tv_intro);


        CarRankModelEntity entity = dataList.get(position);

        ImageLoadHelper.loadImage(context, entity.getPic(), ivPhoto);

        tvCarTypeName.setText(entity.getModelName());
        tvCarTypePrice.setText(entity.getPrice());
        tvRankText.setText(desc);
        // Both branches set colour, size and typeface together, because a recycled row would
        // otherwise keep the other branch's style. The grey 12sp normal style is used when
        // StringUtils.constant matches the price against 暂无; any other price gets yellow 14sp
        // bold.
        if (StringUtils.constant(entity.getPrice(), "暂无")) {
            tvCarTypePrice.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvCarTypePrice.setTextSize(12);
            tvCarTypePrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            tvCarTypePrice.setTextColor(context.getResources().getColor(R.color.text_yellow));
            tvCarTypePrice.setTextSize(14);
            tvCarTypePrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // For a 续航 ranking the value gets a km unit, so a value of 500 shows as 500km. Other
        // rankings show the value unchanged.
        if (StringUtils.constant(desc, "续航")) {
            tvSales.setText(entity.getValue() + "km");
        } else {
            tvSales.setText(entity.getValue());
        }

        tvIntro.setText(entity.getIntroStr());

        // Rank comes from list position, not from a field. Positions 0 to 2 show the three medal
        // images and hide the number. Any later position hides the image and shows position plus
        // one, so position 3 shows 4.
        switch (position) {
            case 0:
                ivLevel.setVisibility(View.VISIBLE);
                tvLevel.setVisibility(View.GONE);
                ivLevel.setImageResource(R.mipmap.ic_rank_01);
                break;

            case 1:
                ivLevel.setVisibility(View.VISIBLE);
                tvLevel.setVisibility(View.GONE);
                ivLevel.setImageResource(R.mipmap.ic_rank_02);
                break;

            case 2:
                ivLevel.setVisibility(View.VISIBLE);
                tvLevel.setVisibility(View.GONE);
                ivLevel.setImageResource(R.mipmap.ic_rank_03);
                break;

            default:
                ivLevel.setVisibility(View.GONE);
                tvLevel.setVisibility(View.VISIBLE);
                tvLevel.setText(((position + 1)) + "");
                break;
        }

        return convertView;
    }
}
