/*
 * Shows a list of car models with thumbnail, name and price, plus an optional detail link whose
 * visibility is fixed per adapter by showDetail. The price is styled one way when it matches the
 * placeholder text checked through StringUtils.constant and another way otherwise. Tapping the
 * detail link opens either a web page or the car detail screen, depending on the model's type.
 */
package com.cyderix.qctt.ui.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

public class LiveCarModelAdapter extends BaseAdapter {
 private Context context;
 private List<CarModelEntity> dataList;
 /**
  * Decides for every row whether the detail link is shown; it cannot change after construction.
  */
 private boolean showDetail;

 public LiveCarModelAdapter(Context context, List<CarModelEntity> dataList, boolean showDetail) {
  this.context = context;
  this.dataList = dataList;
  this.showDetail = showDetail;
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
 public View getView(final int position, View convertView, ViewGroup parent) {
  // Recycled rows keep their old contents, so every widget below is set again on each call,
  // including detail visibility and price styling.
  if (convertView == null) {
   convertView = View.inflate(context, R.layout.item_live_car_model_list, null);
  }
  ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
  TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
  TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
  TextView tv_detail = ViewHolder.get(convertView, R.id.tv_detail);
  tv_detail.setVisibility(showDetail ? View.VISIBLE : View.GONE);

  CarModelEntity carModelEntity = dataList.get(position);

  tv_name.setText(carModelEntity.getModelName());
  tv_price.setText(carModelEntity.getPrice());
  // Both branches set color, size and typeface together so that a recycled row never keeps the
  // other style. The placeholder price is shown gray at 12 and normal weight, and any real price
  // yellow at 14 and bold.
  if (StringUtils.constant(carModelEntity.getPrice(), "暂无")) {
   tv_price.setTextColor(context.getResources().getColor(R.color.text_gray));
   tv_price.setTextSize(12);
   tv_price.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
  } else {
   tv_price.setTextColor(context.getResources().getColor(R.color.text_yellow));
   tv_price.setTextSize(14);
   tv_price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
  }
  ImageLoadHelper.loadSmallCornerImage(context, carModelEntity.getPic(), iv_photo);
  tv_detail.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // The item is read again from dataList when the tap happens. A type other than 0 or 19 does
    // nothing.
    CarModelEntity item = dataList.get(position);
    int type = item.getType();
    // type 0 opens a web page, type 19 opens the car detail page
    if (type == 0) {
     Intent intent = new Intent(context, CommonWebViewActivity.class);
     intent.putExtra("title", item.getModelName());
     intent.putExtra("url", item.getUrl());
     context.startActivity(intent);
    } else if (type == 19) {
     Intent intent = new Intent(context, CarDetailActivity.class);
     intent.putExtra("model_id", item.getModelId());
     intent.putExtra("model_name", item.getModelName());

     context.startActivity(intent);
    }
   }
  });
  return convertView;
 }
}
