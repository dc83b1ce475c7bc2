/*
 * Shows car models grouped by series in a pinned-header list. Each series is a section headed by
 * its name, and its rows are the series' models. Each row shows a picture, a name, a price and a
 * line with the model's fuel type. The price is gray and small when it equals "暂无", and yellow,
 * bold and larger otherwise. This adapter takes no listener, so every tap on a non-null model logs
 * an analytics event and opens CarDetailActivity with that model's id and name.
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
import com.cyderix.qctt.ui.widget.pinnedheader.SectionedBaseAdapter;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选车界面车型新能源适配器
 */
public class CarSelectModelEnergyAdapter extends SectionedBaseAdapter {

    private Context context;
    private List<CarSeriesEntity> dataList;

    public CarSelectModelEnergyAdapter(Context context, List<CarSeriesEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override public Object getItem(int section, int position) {
        return dataList.get(section).getArr().get(position);
    }

    @Override public int getSectionCount() {
        return dataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // getArr() must return a non-null list for every series, or counting throws.
        return dataList.get(section).getArr().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent, int index) {

        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_car_select_model_energy, null);

        // The model may be null, and the branch below handles that case.
        CarModelEntity entity = dataList.get(section).getArr().get(position);

        ImageView ivPhoto = ViewHolder.get(convertView, R.id.iv_photo);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
        TextView tvIntro = ViewHolder.get(convertView, R.id.tv_intro);

        // A null model returns the row emptied (default picture) and without a click action, so a
        // recycled view shows nothing from before.
        if(entity==null) {
            ImageLoadHelper.loadImage(context,null,ivPhoto);
            tvName.setText("");
            tvPrice.setText("");
            tvIntro.setText("");
            convertView.setOnClickListener(null);
            return convertView;
        }

        ImageLoadHelper.loadImage(context,entity.getPic(),ivPhoto);
        tvName.setText(entity.getModelName());

        // Here the text is set before the style. The order does not matter, because both branches
        // set the color, the size and the typeface together.
        tvPrice.setText(entity.getPrice());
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
        // The fuel-type line is also cleared in the null branch, so a recycled row does not keep
        // it.
        tvIntro.setText(entity.getFuelTypeStr());      //显示动力类型

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This uses the same event name as the other select adapters, so opening the
                // detail screen is counted together across them.
                MobclickAgent.onEvent(context, "EnterCarDetailFromSelect");

                // The model is looked up again at click time from the captured section and
                // position.
                CarModelEntity entity = dataList.get(section).getArr().get(position);
                Intent intent = new Intent(context, CarDetailActivity.class);
                // The model id is sent as a string, for example 88 becomes "88", next to the model
                // name.
                intent.putExtra("model_id", entity.getModelId() + "");
                intent.putExtra("model_name", entity.getModelName());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_car_select_pinned_header_line, null);

        TextView tvLetter = ViewHolder.get(convertView, R.id.tv_group);
        // The header text is the series name.
        tvLetter.setText(dataList.get(section).getName());
        return convertView;
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position within its section, so ids repeat across sections.
        return position;
    }
}
