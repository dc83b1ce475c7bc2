/*
 * Lists daily scoring tasks in a ListView, one row per DayScoreEntity showing its title, count and
 * score. Rows are recycled through a ViewHolder kept in the view's tag, and a null list yields no
 * rows.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.me.entity.DayScoreEntity;

import java.util.List;

public class DayTaskAdapter extends BaseAdapter {
  private Context                 context;
  private List<DayScoreEntity> dataList;

  public DayTaskAdapter(Context context, List<DayScoreEntity> dataList) {
    this.context = context;
    this.dataList = dataList;
  }

  @Override
  public int getCount() {
    if (dataList==null){
      return 0;
    }
    return dataList.size();
  }

  @Override
  public Object getItem(int position) {
    // No null check here; the ListView only asks for positions below getCount.
    return dataList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = View.inflate(context,R.layout.item_day_score,null);
      holder.tvTaskName = (TextView) convertView.findViewById(R.id.tv_task_name);
      holder.tvTaskScore = (TextView) convertView.findViewById(R.id.tv_task_score);
      holder.tvTaskNum = (TextView) convertView.findViewById(R.id.tv_task_num);
      convertView.setTag(holder);
    } else {
      // A recycled row already carries its ViewHolder, so the findViewById lookups are not
      // repeated.
      holder = (ViewHolder) convertView.getTag();
    }

    holder.tvTaskName.setText(dataList.get(position).sitle);
    holder.tvTaskNum.setText(dataList.get(position).num);
    // Positive scores are red and the rest black; the text always gets a leading plus, so 5 shows
    // "+5分" in red and 0 shows "+0分" in black.
    if (Integer.valueOf(dataList.get(position).score)>0){
      holder.tvTaskScore.setTextColor(ContextCompat.getColor(context, R.color.text_red_light));
    }else {
      holder.tvTaskScore.setTextColor(ContextCompat.getColor(context, R.color.text_black));
    }
    holder.tvTaskScore.setText("+"+dataList.get(position).score+"分");
    return convertView;
  }

  class ViewHolder {
    TextView tvTaskName;
    TextView tvTaskScore;
    TextView tvTaskNum;
  }
}
