/*
 * Read-only adapter that fills one row per live-stream record with title, host, start time,
 * duration and two count values.
 */
package com.cyderix.qctt.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.entity.LiveDataEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

public class LiveDataAdapter extends BaseAdapter {
 private Context context;
 private List<LiveDataEntity> list;

 public LiveDataAdapter(Context context, List<LiveDataEntity> list) {
  this.context = context;
  this.list = list;
 }

 @Override
 public int getCount() {
  return list.size();
 }

 @Override
 public Object getItem(int position) {
  return list.get(position);
 }

 @Override
 public long getItemId(int position) {
  return position;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup viewGroup) {
  // A recycled row is reused as it is; every text field is set again below, so no value from an
  // earlier record stays visible.
  if (convertView == null) {
   convertView = View.inflate(context, R.layout.item_my_live_data_list, null);
  }
  TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
  TextView tv_anchor = ViewHolder.get(convertView, R.id.tv_anchor);
  TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
  TextView tv_lasting = ViewHolder.get(convertView, R.id.tv_lasting);
  TextView tv_top_num = ViewHolder.get(convertView, R.id.tv_top_num);
  TextView tv_total_num = ViewHolder.get(convertView, R.id.tv_total_num);

  LiveDataEntity liveDataEntity = list.get(position);

  tv_title.setText(liveDataEntity.getTitle());
  // The host name is shown after a fixed label.
  tv_anchor.setText("主播：" + liveDataEntity.getAnchorName());
  tv_time.setText(liveDataEntity.getStartTime());
  tv_lasting.setText(liveDataEntity.getLasting());
  tv_top_num.setText(liveDataEntity.getTop_num());
  tv_total_num.setText(liveDataEntity.getTotal_num());

  return convertView;
 }
}
