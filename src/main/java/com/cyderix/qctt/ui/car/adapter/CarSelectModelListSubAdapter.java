/*
 * Shows one group of car styles as list rows. The first row also carries the group's name as a
 * header, and each row gives the style name and two price lines. A row is drawn grey when
 * needCheck is on and its empty flag is "yes", or when its sid is in selectWebCompareIds. A tap
 * passes the row's CarStyleInfo to the callback unless one of those same two tests stops it. The
 * adapter keeps the group's value list from the constructor and reads it by position on every
 * count, bind and tap.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.SelectCarCallBack;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.List;

public class CarSelectModelListSubAdapter extends BaseAdapter {

    private Context context;

    private CarStyleListBean.CarStyleTypeGroup carStyleTypeGroup;

    private List<CarStyleListBean.CarStyleInfo> infos;

    /**
     * Ids of styles already chosen; rows whose sid matches one are drawn grey and ignore taps. A
     * null or empty array matches nothing.
     */
    private String[] selectWebCompareIds;

    /**
     * When false, the per-row empty flag is ignored both for the grey colour and for taps.
     */
    private boolean needCheck;

    private SelectCarCallBack selectCarCallBack;

    public CarSelectModelListSubAdapter(Context context, CarStyleListBean.CarStyleTypeGroup carStyleTypeGroup,
                                        String[] selectWebCompareIds, SelectCarCallBack selectCarCallBack,
                                        boolean needCheck) {
        this.context = context;
        this.carStyleTypeGroup = carStyleTypeGroup;
        // Keeps the group's own list reference rather than a copy; a null list yields zero rows
        // through getCount.
        this.infos = carStyleTypeGroup.value;
        this.selectWebCompareIds = selectWebCompareIds;
        this.selectCarCallBack = selectCarCallBack;
        this.needCheck = needCheck;

    }

    @Override
    public int getCount() {
        if (infos == null) {
            return 0;
        } else {
            return this.infos.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return this.infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Recycled rows are reused as they are, so each widget below is set again on every call to
        // keep a previous position's text, colours and visibility from showing.
        View v = convertView;

        if (convertView == null) {
            v = View.inflate(context, R.layout.item_car_model_list_select_sub, null);
        }

        LinearLayout layoutTotalInfo = ViewHolder.get(v, R.id.layout_total_info);
        TextView tvStyleName = ViewHolder.get(v, R.id.tv_style_name);
        TextView tvCarStyle = ViewHolder.get(v, R.id.tv_car_style);
        TextView tvGuidancePrice = ViewHolder.get(v, R.id.tv_guidance_price);
        TextView tvReferPrice = ViewHolder.get(v, R.id.tv_refer_price);
        View viewSplitBottom = ViewHolder.get(v, R.id.view_split_bottom);

        CarStyleListBean.CarStyleInfo info = infos.get(position);
        // Only the first row shows the group name and acts as the group's header; later rows hide
        // it.
        if (position == 0) {
            tvStyleName.setVisibility(View.VISIBLE);
            tvStyleName.setText(carStyleTypeGroup.name);
            // Setting a listener, even an empty one, makes the header view clickable and gives its
            // taps no action.
            tvStyleName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            tvStyleName.setVisibility(View.GONE);
        }
        tvGuidancePrice.setText("厂商指导价:" + info.refer_price);
        tvCarStyle.setText(info.name);

        String guidancePrice = info.guidance_price;
        // Length of the prefix, 5 characters including the full-width colon; in the else branch
        // the price text starts at this index.
        int start_index_red = "商家报价：".length();
        int end_index_reg = guidancePrice == null ? 0 : guidancePrice.length();
        SpannableStringBuilder referPriceBuilder;
        ForegroundColorSpan referPriceYellowSpan;
        // A price containing "上市" is shown on its own with no prefix, all of it red at 14sp, since
        // end_index_reg spans the whole string.
        if (guidancePrice != null && guidancePrice.contains("上市")) {
            referPriceBuilder = new SpannableStringBuilder(guidancePrice);
            referPriceYellowSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_red));
            AbsoluteSizeSpan refStaggerSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(14));
            referPriceBuilder.setSpan(refStaggerSpan, 0, end_index_reg, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            referPriceBuilder.setSpan(referPriceYellowSpan, 0, end_index_reg, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // Example: price "12.5万" (length 5) gives "商家报价：12.5万"; the gray span runs from 0 to
            // 4, and the 14sp size and assist colour run from 5 to 10, which is exactly the price.
            referPriceBuilder = new SpannableStringBuilder("商家报价：" + guidancePrice);
            ForegroundColorSpan referPriceBlackSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_gray));
            referPriceYellowSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_assist_color));
            AbsoluteSizeSpan refStaggerSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(14));
            referPriceBuilder.setSpan(referPriceBlackSpan, 0, start_index_red - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            referPriceBuilder.setSpan(refStaggerSpan, start_index_red, end_index_reg + start_index_red, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            referPriceBuilder.setSpan(referPriceYellowSpan, start_index_red, end_index_reg + start_index_red, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tvReferPrice.setText(referPriceBuilder);

        // Both visibilities are reset on every bind, so recycled rows never keep a divider or a
        // hidden price line.
        viewSplitBottom.setVisibility(View.GONE);
        tvGuidancePrice.setVisibility(View.VISIBLE);

        // Because && binds tighter than ||, this reads (needCheck and empty is "yes") or already
        // selected; a selected sid turns the row grey even when needCheck is false.
        if (needCheck && !TextUtils.isEmpty(info.empty) && info.empty.equals("yes") || isSelectInIds(info.sid)) {
            tvCarStyle.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else {
            tvCarStyle.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        }

        if (selectCarCallBack != null) {
            layoutTotalInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectCarCallBack != null) {
                        // An already-chosen style is ignored silently; it is tested before the
                        // empty flag, so such rows never show the toast.
                        if (isSelectInIds(infos.get(position).sid)) {
                            return;
                        }
                        if (needCheck && !TextUtils.isEmpty(infos.get(position).empty) && infos.get(position).empty.equals("yes")) {
                            ToastUtils.showShort("此车型无数据");
                            return;
                        }
                        // The item is read by the captured position at tap time, so the callback
                        // gets whatever the list holds at that index then.
                        selectCarCallBack.onSelCarInfo(infos.get(position));
                    }
                }
            });
        }

        return v;
    }

    /**
     * Linear scan that returns true on the first equal id and false for a null or empty array or
     * no match; since it calls id.equals(carId), a null carId gives false.
     */
    private boolean isSelectInIds(String carId) {
        boolean isSelect = false;
        if (selectWebCompareIds == null || selectWebCompareIds.length <= 0) {
            return isSelect;
        }

        for (String id : selectWebCompareIds) {
            if (id.equals(carId)) {
                isSelect = true;
                break;
            }
        }

        return isSelect;
    }
}
