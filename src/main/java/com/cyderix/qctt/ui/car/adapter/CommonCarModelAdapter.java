/*
 * Shows a plain list of CarModelEntity rows, each with a rounded photo loaded through
 * ImageLoadHelper, the model name, an intro line and a price. The price switches between a muted
 * style and a highlighted style depending on StringUtils.constant(price, "暂无").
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

public class CommonCarModelAdapter extends BaseAdapter {
    private Context context;
    private List<CarModelEntity> dataList;

    public CommonCarModelAdapter(Context context, List<CarModelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A view is inflated only when none is recycled; the child views are then looked up
        // through the ViewHolder helper on each bind.
        if (view == null) {
            view = View.inflate(this.context, R.layout.item_car_common_model_list, null);
        }
        ImageView ivPhoto = ViewHolder.get(view, R.id.iv_photo);
        TextView tverName = ViewHolder.get(view, R.id.tv_name);
        TextView tverIntro = ViewHolder.get(view, R.id.tv_intro);
        TextView tverPrice = ViewHolder.get(view, R.id.tv_price);
        CarModelEntity carLogEntity = dataList.get(i);
        tverName.setText(carLogEntity.getModelName());
        tverPrice.setText(carLogEntity.getPrice());
        // Both branches set color, size and typeface, so a recycled row never keeps the other
        // branch's styling. The first branch gives gray, 12, normal; the second gives yellow, 14,
        // bold.
        if (StringUtils.constant(carLogEntity.getPrice(), "暂无")) {
            tverPrice.setTextColor(context.getResources().getColor(R.color.text_gray));
            tverPrice.setTextSize(12);
            tverPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            tverPrice.setTextColor(context.getResources().getColor(R.color.text_yellow));
            tverPrice.setTextSize(14);
            tverPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        tverIntro.setText(carLogEntity.getIntroStr());
        // The photo is loaded again on every bind so that a recycled row shows this entity's
        // picture.
        ImageLoadHelper.loadSmallCornerImage(context, carLogEntity.getPic(), ivPhoto);
        return view;
    }
}
