/*
 * Adapter for the user's live streams, with a selectable check icon, the title, the host and the
 * start time. A stream that is live or in test gets a status icon placed after its title.
 */
package com.cyderix.qctt.ui.live.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.entity.LiveStatus;
import com.cyderix.qctt.ui.live.entity.MyLiveEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

public class MyLiveAdapter extends BaseAdapter {
 private Context context;
 private List<MyLiveEntity> list;

 public MyLiveAdapter(Context context, List<MyLiveEntity> list) {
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
  if (convertView == null) {
   convertView = View.inflate(context, R.layout.item_my_live_list, null);
  }
  ImageView iv_check = ViewHolder.get(convertView, R.id.iv_check);
  TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
  TextView tv_anchor = ViewHolder.get(convertView, R.id.tv_anchor);
  TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);

  MyLiveEntity entity = list.get(position);
  // The check icon's selected state follows the entity's select flag and is set on every bind.
  iv_check.setSelected(entity.isSelect());

  if (entity.getStatus() == LiveStatus.LIVING || entity.getStatus() == LiveStatus.TEST) {
   // Two spaces are appended and the span covers only the last character, so the icon replaces the
   // second space and one space remains as a gap. For the title "Show" the text has length 6 and
   // the icon covers positions 5 to 6.
   SpannableStringBuilder builder = new SpannableStringBuilder(entity.getTitle() + "  ");
   // A live stream gets the living label and a test stream the test label.
   int resId = entity.getStatus() == LiveStatus.LIVING? R.mipmap.ic_live_label_living:R.mipmap.ic_live_label_test;
   ImageSpan imgSpan = new ImageSpan(context, resId, ImageSpan.ALIGN_BOTTOM);

   builder.setSpan(imgSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
   tv_title.setText(builder);
  } else {
   // Plain text here also replaces any icon-bearing title left on a recycled row.
   tv_title.setText(entity.getTitle());
  }
  tv_anchor.setText("主播：" + entity.getAnchorName());
  tv_time.setText(entity.getStartTime());

  return convertView;
 }
}
