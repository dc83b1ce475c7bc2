/*
 * Binds new-car entries into item_car_rank_new rows and groups consecutive entries under one
 * sale-date bar. Each getView call fills the photo, name, price style, intro and tag badge. It
 * then compares the entry's sale time with the previous entry's to decide whether the date bar
 * shows. formatDate turns the yyyy-MM-dd sale time into the yyyy年MM月dd日 text that is displayed.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarRankModelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 新车榜的Adapter
 */
public class RankNewAdapter extends BaseAdapter {

    private Context context;
    private List<CarRankModelEntity> dataList;

    public RankNewAdapter(Context context, List<CarRankModelEntity> dataList) {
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
        // Reused rows keep their old state, so every view below, visibility included, is set
        // again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_rank_new, null);
        }

        ImageView ivPhoto = (ImageView) ViewHolder.get(convertView, R.id.iv_photo);
        ImageView ivType = (ImageView) ViewHolder.get(convertView, R.id.iv_type);
        TextView tvCarTypeName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView tvCarTypePrice = (TextView) ViewHolder.get(convertView, R.id.tv_price);
        TextView tvIntro = (TextView) ViewHolder.get(convertView, R.id.tv_intro);

        TextView tvDate = (TextView) ViewHolder.get(convertView, R.id.tv_date);
        LinearLayout llDate = (LinearLayout) ViewHolder.get(convertView, R.id.layout_date);

        CarRankModelEntity entity = dataList.get(position);

        ImageLoadHelper.loadImage(context, entity.getPic(), ivPhoto);

        tvCarTypeName.setText(entity.getModelName());

        tvCarTypePrice.setText(entity.getPrice());
        // Both branches set colour, size and typeface so a recycled row never keeps the previous
        // price style. The grey normal 12sp style is used when StringUtils.constant matches the
        // price against 暂无.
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

        // Only these four tag texts show a badge image. Any other tag hides the image, so a reused
        // row does not carry over a stale badge.
        switch (entity.getTag()) {
            case "新增车款":
                ivType.setImageResource(R.mipmap.ic_car_xinzeng);
                ivType.setVisibility(View.VISIBLE);
                break;
            case "改款车型":
                ivType.setImageResource(R.mipmap.ic_car_gaikuan);
                ivType.setVisibility(View.VISIBLE);
                break;
            case "换代车型":
                ivType.setImageResource(R.mipmap.ic_car_huandai);
                ivType.setVisibility(View.VISIBLE);
                break;
            case "全新车型":
                ivType.setImageResource(R.mipmap.ic_car_quanxin);
                ivType.setVisibility(View.VISIBLE);
                break;
            default:
                ivType.setVisibility(View.GONE);
                break;
        }

        String date = entity.getSaleTime();

        // 与上一条上市时间相同时不再显示日期栏
        if (position != 0 && TextUtils.equals(date, dataList.get(position - 1).getSaleTime())) {
            // Clearing date marks this row as a repeat of the one above. TextUtils.equals treats
            // two null sale times as equal, so those collapse too. Position 0 skips the comparison
            // and keeps its bar whenever its sale time is non-null.
            date = null;
        }

        // The bar is hidden for repeats and for a null sale time. The date text below is set in
        // both cases, from the entity's own sale time.
        llDate.setVisibility(date == null ? View.GONE : View.VISIBLE);
        tvDate.setText(formatDate(entity.getSaleTime()));

        return convertView;
    }

    /**
     * 格式化日期，yyyy-MM-dd 转为 yyyy年MM月dd日，解析失败返回空串
     */
    public static String formatDate(String date) {
        // Parses with the dash pattern and reformats with the Chinese year-month-day pattern,
        // using a new pair of formatters on each call. Any failure, including a null or wrongly
        // shaped input, is caught and printed, and the method returns an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newSdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            return newSdf.format(sdf.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
