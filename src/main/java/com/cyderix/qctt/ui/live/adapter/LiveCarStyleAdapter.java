/*
 * Editable rows for the chosen live-stream models, each with a name, a price field and a delete
 * icon. Price edits are written, trimmed, into the shared list entries, and a delete removes the
 * entry from that same list and then notifies the listener.
 */
package com.cyderix.qctt.ui.live.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * Function:直播车型Adapter
 */

public class LiveCarStyleAdapter extends BaseAdapter {
 private Context context;
 private List<CarModelEntity> list;
 private OnItemClickListener listener;

 public LiveCarStyleAdapter(Context context, List<CarModelEntity> list, OnItemClickListener listener) {
  this.context = context;
  this.list = list;
  this.listener = listener;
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
   convertView = View.inflate(context, R.layout.item_live_car_style, null);
  }
  TextView tv_style_name = ViewHolder.get(convertView, R.id.tv_style_name);
  EditText et_price = ViewHolder.get(convertView, R.id.et_price);
  ImageView iv_delete = ViewHolder.get(convertView, R.id.iv_delete);

  CarModelEntity carModelEntity = list.get((position));

  tv_style_name.setText(carModelEntity.getModelName());
  // The price watcher of the previous binding is kept as a tag under R.id.et_price. It must be
  // removed before setText, or the recycled field would write this row's price into the entity of
  // the row it showed before.
  Object oldWatcher = et_price.getTag(R.id.et_price);
  if (oldWatcher instanceof TextWatcher) {
   et_price.removeTextChangedListener((TextWatcher) oldWatcher);
  }
  // At this point no price watcher is attached, so loading the stored price does not write it back
  // into the entity.
  et_price.setText(carModelEntity.getLivePrice());
  et_price.addTextChangedListener(new OnTextChangeListener() {
   @Override
   public void afterTextChanged(Editable s) {
    if (s.length() == 0) {
     et_price.getPaint().setTypeface(Typeface.DEFAULT);
    } else {
     et_price.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
    }
   }
  });
  iv_delete.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Removes from the shared list, refreshes the rows, and only then reports the removed position
    // to the listener.
    list.remove(position);
    notifyDataSetChanged();
    if (listener != null) {
     listener.onItemClick(position);
    }
   }
  });
  OnTextChangeListener priceWatcher = new OnTextChangeListener() {
   @Override
   public void afterTextChanged(Editable s) {
    // Saved trimmed, so a field holding only spaces is stored as an empty price and fails the
    // empty check when the list is saved.
    list.get(position).setLivePrice(s.toString().trim());
   }
  };
  et_price.addTextChangedListener(priceWatcher);
  et_price.setTag(R.id.et_price, priceWatcher);
  return convertView;
 }
}
