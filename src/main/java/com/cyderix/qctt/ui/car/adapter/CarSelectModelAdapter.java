/*
 * Shows car models grouped by series in a pinned-header list. Each series is a section whose
 * header is its name and whose rows are its models, read by section and position from the nested
 * lists. Each row shows a picture, a name and a price. A price equal to "暂无" is styled gray and
 * small; any other price is yellow, bold and larger. A tap hands the model to the public listener
 * when one is set; otherwise it logs an analytics event and opens CarDetailActivity with the
 * model's id and name.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.car.listener.OnSelectCarModelListener;
import com.cyderix.qctt.ui.widget.pinnedheader.SectionedBaseAdapter;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选车界面车型适配器
 */
public class CarSelectModelAdapter extends SectionedBaseAdapter {

    private Context context;
    /**
     * The listener is public and is checked at click time, not at bind time. Setting or clearing
     * it after binding changes what later taps do.
     */
    public OnSelectCarModelListener listener;
    private List<CarSeriesEntity> dataList;

    public CarSelectModelAdapter(Context context, List<CarSeriesEntity> dataList, OnSelectCarModelListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override public Object getItem(int section, int position) {
        // Each series' model list must be non-null. Elements may be null, and getItemView handles
        // that case.
        return dataList.get(section).getArr().get(position);
    }

    @Override public int getSectionCount() {
        return dataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return dataList.get(section).getArr().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent, int index) {

        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_car_select_model, null);

        CarModelEntity entity = dataList.get(section).getArr().get(position);

        ImageView ivPhoto = ViewHolder.get(convertView, R.id.iv_photo);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);

        // A null model returns the row emptied (default picture) and without a click action, so a
        // recycled view shows nothing from before.
        if(entity==null) {
            ImageLoadHelper.loadImage(context,null,ivPhoto);
            tvName.setText("");
            tvPrice.setText("");
            convertView.setOnClickListener(null);
            return convertView;
        }

        // Both branches set the color, the size (in sp) and the typeface, so a recycled row never
        // keeps the previous row's price style.
        if (StringUtils.constant(entity.getPrice(), "暂无"))
        {
            tvPrice.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvPrice.setTextSize(12);
            tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else{
            tvPrice.setTextColor(context.getResources().getColor(R.color.text_yellow));
            tvPrice.setTextSize(14);
            tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        ImageLoadHelper.loadImage(context,entity.getPic(),ivPhoto);
        tvName.setText(entity.getModelName());
        tvPrice.setText(entity.getPrice());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The entity is read again at click time from the captured section and
                    // position, so it reflects the list's content at that moment.
                    CarModelEntity entity = dataList.get(section).getArr().get(position);
                    listener.onSelectCarModel(entity);
                }else {
                    // The same event name is logged by the other car-select adapters that open the
                    // detail screen, so their counts add together.
                    MobclickAgent.onEvent(context, "EnterCarDetailFromSelect");
                    CarModelEntity entity = dataList.get(section).getArr().get(position);
                    Intent intent = new Intent(context, CarDetailActivity.class);
                    // The id is turned into a string by concatenating it with "", so 1234 becomes
                    // "1234".
                    intent.putExtra("model_id", entity.getModelId() + "");
                    intent.putExtra("model_name", entity.getModelName());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_car_select_pinned_header_gray, null);

        TextView tvLetter = ViewHolder.get(convertView, R.id.tv_group);
        // The header text is the series name.
        tvLetter.setText(dataList.get(section).getName());
        return convertView;
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position within its section only, so ids repeat across sections.
        return position;
    }
}
