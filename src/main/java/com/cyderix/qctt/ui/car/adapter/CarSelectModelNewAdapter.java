/*
 * Shows car models grouped by series in a pinned-header list. Each series is a section headed by
 * its name, with its models as rows. Each row shows a picture, a name, a price styled by whether
 * it equals "暂无", and a fourth line whose content depends on the newEnergy flag. When the flag is
 * "1", that line shows the fuel type with no icon; otherwise it shows the model count with a right
 * arrow. Every tap on a non-null model logs an analytics event and opens CarDetailActivity with
 * the model's id and name.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选车界面车型新车适配器
 */
public class CarSelectModelNewAdapter extends SectionedBaseAdapter {

    private Context context;
    private List<CarSeriesEntity> dataList;
    /**
     * This is compared with TextUtils.equals, so null is accepted and simply counts as not "1".
     */
    private String newEnergy;

    public CarSelectModelNewAdapter(Context context, List<CarSeriesEntity> dataList,String newEnergy){
        this.context = context;
        this.dataList = dataList;
        this.newEnergy = newEnergy;
    }

    @Override public Object getItem(int section, int position) {
        return dataList.get(section).getArr().get(position);
    }

    @Override public int getSectionCount() {
        return dataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Each series' getArr() must be non-null, or counting throws.
        return dataList.get(section).getArr().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent, int index) {

        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_car_select_model_new, null);

        CarModelEntity entity = dataList.get(section).getArr().get(position);

        ImageView ivPhoto = ViewHolder.get(convertView, R.id.iv_photo);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
        TextView tvCarCount = ViewHolder.get(convertView, R.id.tv_car_count);

        // A null model returns the row emptied (default picture) and without a click action, so a
        // recycled view shows nothing from before.
        if(entity==null) {
            ImageLoadHelper.loadImage(context,null,ivPhoto);
            tvName.setText("");
            tvPrice.setText("");
            tvCarCount.setText("");
            // The drawable is cleared as well as the text, because the other branch may have added
            // an arrow to this recycled view.
            UiHelper.clearDrawable(context,tvCarCount);
            convertView.setOnClickListener(null);
            return convertView;
        }

        // Both branches set the color, the size and the typeface, so no price style carries over
        // between recycled rows.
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
        // The flag is fixed for the adapter's lifetime, so all rows use the same branch.
        if (TextUtils.equals("1",newEnergy))
        {
            tvCarCount.setText(entity.getFuelTypeStr());
            //清除掉右侧图标
            UiHelper.clearDrawable(context,tvCarCount);
        } else
        {
            // For example, getNum() returning 12 shows "共有12款车型".
            tvCarCount.setText("共有"+entity.getNum()+"款车型");
            //添加右侧图标
            UiHelper.addDrawableRight(context,tvCarCount,R.mipmap.ic_arrow_right);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name matches the other select adapters, so detail openings from them
                // count together.
                MobclickAgent.onEvent(context, "EnterCarDetailFromSelect");
                // The model is read again at click time from the captured section and position.
                CarModelEntity entity = dataList.get(section).getArr().get(position);
                Intent intent = new Intent(context, CarDetailActivity.class);
                // The id is passed as a string made by concatenating it with "".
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
