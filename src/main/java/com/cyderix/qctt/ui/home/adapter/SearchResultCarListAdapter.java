/*
 * Backs a list of car series in search results, filling each row with picture, name, price and an
 * intro line from a CarModelEntity. Rows reuse convertView when one is supplied. Price styling
 * depends on whether the price equals "暂无". No click listeners are set here, so any tap handling
 * belongs to the list's owner.
 */
package com.cyderix.qctt.ui.home.adapter;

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
 * 搜索结果列表车系库列表的Adapter
 */

public class SearchResultCarListAdapter extends BaseAdapter {

    private Context context;
    private List<CarModelEntity> dataList;

    public SearchResultCarListAdapter(Context context, List<CarModelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Shows the whole list with no cap; the list must not be null.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself, so an item click handler on the list can read it back by
        // position.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = View.inflate(context, R.layout.item_search_result_car_list, null);
        }

        ImageView iv_photo = ViewHolder.get(view, R.id.iv_photo);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        TextView tv_price = ViewHolder.get(view, R.id.tv_price);
        TextView tv_intro = ViewHolder.get(view, R.id.tv_intro);
        CarModelEntity entity = dataList.get(position);
        ImageLoadHelper.loadImage(context, entity.getPic(), iv_photo);
        tv_name.setText(entity.getModelName());
        tv_price.setText(entity.getPrice());
        // A placeholder price gets small gray normal text and a real price larger yellow bold
        // text; setting color, size and typeface in both branches keeps a reused row from carrying
        // over the previous item's style.
        if (StringUtils.constant(entity.getPrice(), "暂无")) {
            tv_price.setTextColor(context.getResources().getColor(R.color.text_gray));
            tv_price.setTextSize(12);
            tv_price.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            tv_price.setTextColor(context.getResources().getColor(R.color.text_yellow));
            tv_price.setTextSize(14);
            tv_price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        tv_intro.setText(entity.getIntroStr());

        return view;
    }
}
