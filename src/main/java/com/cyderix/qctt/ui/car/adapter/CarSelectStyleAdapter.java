/*
 * Renders a sectioned car-style picker: each CarStyleTypeGroup becomes a pinned section header,
 * and each CarStyleInfo in its value list becomes a row showing a name and an official price. A
 * row is greyed out when needCheck is set and the style's empty flag is "yes", or when its sid is
 * in selectIds. The same two conditions gate clicks, so greyed rows never reach the
 * OnSelectCarStyleListener. The adapter holds the caller's list and id array by reference and
 * reads them again at draw time and at click time.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.OnSelectCarStyleListener;
import com.cyderix.qctt.ui.widget.pinnedheader.SectionedBaseAdapter;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.List;

public class CarSelectStyleAdapter extends SectionedBaseAdapter {

    private Context context;
    private List<CarStyleListBean.CarStyleTypeGroup> dataList;

    private OnSelectCarStyleListener listener;

    /**
     * Ids that are already chosen: rows whose sid appears here are drawn disabled and ignore
     * clicks. A null or empty array means nothing is preselected.
     */
    private String[] selectIds;
    /**
     * When false, the style's empty flag is ignored for both display and click handling.
     */
    private boolean needCheck;

    public CarSelectStyleAdapter(Context context, List<CarStyleListBean.CarStyleTypeGroup> dataList,
                                 String[]selectIds,
                                 OnSelectCarStyleListener listener,boolean needCheck) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
        this.selectIds=selectIds;
        this.needCheck=needCheck;
    }

    @Override
    public Object getItem(int section, int position) {
        return this.dataList.get(section).value.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return this.dataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return this.dataList.get(section).value.size();
    }

    @Override
    public View getItemView(final int section, final int position, View view, ViewGroup parent, int displayRow) {
        // A recycled row still carries its old content, so every text, size, typeface and color
        // below is set on each call, not only for a freshly inflated view.
        if (view==null){
            view = View.inflate(this.context, R.layout.item_car_select_style, null);
        }
        TextView tverCarName = ViewHolder.get(view, R.id.tv_car_style);
        TextView tverGuidancePrice = ViewHolder.get(view, R.id.tv_guidance_price);
        CarStyleListBean.CarStyleInfo info = this.dataList.get(section).value.get(position);

        tverCarName.setText(info.name);

        // When StringUtils.constant(official_price, "暂无") is true the price is shown small and in
        // normal weight; otherwise it is larger and bold. The color set here is overwritten by the
        // enabled/disabled block below, so only the size and typeface from this step remain.
        if (StringUtils.constant(info.official_price, "暂无")) {
            tverGuidancePrice.setText(info.official_price);
            tverGuidancePrice.setTextSize(12);
            tverGuidancePrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tverGuidancePrice.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else {
            tverGuidancePrice.setText(info.official_price);
            tverGuidancePrice.setTextSize(14);
            tverGuidancePrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tverGuidancePrice.setTextColor(ContextCompat.getColor(context, R.color.text_yellow));
        }
        // Either condition is enough for the disabled look. For example, needCheck=false with
        // empty="yes" and a sid not in selectIds gives the normal black name, because the empty
        // flag is skipped.
        if ((needCheck&& TextUtils.equals(info.empty,"yes")) || isSelectInIds(info.sid)) {
            tverCarName.setTextColor(ContextCompat.getColor(context, R.color.text_no_enable_gray));
            if (StringUtils.constant(info.official_price, "暂无")) {
                tverGuidancePrice.setTextColor(ContextCompat.getColor(context, R.color.text_no_enable_no_price));
            } else {
                tverGuidancePrice.setTextColor(ContextCompat.getColor(context, R.color.text_no_enable_yellow));
            }
        } else {
            tverCarName.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            if (StringUtils.constant(info.official_price, "暂无")) {
                tverGuidancePrice.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            } else {
                tverGuidancePrice.setTextColor(ContextCompat.getColor(context, R.color.text_yellow));
            }
        }
        // A new listener is attached on every bind, replacing the one left on a recycled view. It
        // reads the item again through the captured section and position, so it acts on whatever
        // the list holds at click time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    final CarStyleListBean.CarStyleInfo info = dataList.get(section).value.get(position);
                    // Already-selected styles are ignored without feedback. Because this check
                    // runs first, a style that is both selected and empty shows no toast.
                    if (!isSelectInIds(info.sid)) {
                        if (needCheck&&TextUtils.equals(info.empty,"yes")){
                            ToastUtils.showShort("此车型无数据");
                            return;
                        }
                        listener.onSelCarInfo(info);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.item_car_select_pinned_header_gray, null);
        }
        TextView tverGroupName = ViewHolder.get(view, R.id.tv_group);
        tverGroupName.setText(this.dataList.get(section).name);
        return view;
    }

    /**
     * Linear scan using id.equals(sid). It returns false for a null or empty array, and for a null
     * sid, since equals(null) is false.
     */
    private boolean isSelectInIds(String sid) {
        boolean isSelect = false;
        if (selectIds != null && selectIds.length > 0) {
            for (String id : selectIds) {
                if (id.equals(sid)) {
                    isSelect = true;
                    break;
                }
            }
        }
        return isSelect;
    }

}
