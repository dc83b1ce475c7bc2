/*
 * Lists dealers offering a model at a low price, each row showing the dealer name, address, a
 * minimum price in units of 万 and a call button. getView inflates item_car_low_price only when no
 * recycled view is passed in, fetches child views through ViewHolder.get, and rebinds everything
 * for the current position, including the call listener.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarLowPriceEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 4s店低价车adapter
 */
public class CarDetailLowPriceAdapter extends BaseAdapter{
	private List<CarLowPriceEntity> dataList;
	private Context context;

	public CarDetailLowPriceAdapter(Context context,List<CarLowPriceEntity> dataList) {
		this.dataList = dataList;
		this.context=context;
	}

	@Override
	public int getCount() {
		if(dataList==null){
			return 0;
		}
		return dataList.size();
	}

	@Override
	public Object getItem(final int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_car_low_price, null);
		}
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address);
		TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
		TextView tvCall = ViewHolder.get(convertView, R.id.tv_call);
		CarLowPriceEntity entity = dataList.get(position);
		tvName.setText(entity.name);
		tvAddress.setText(entity.address);
		// The price text is the minimum price plus the 万 suffix; the span covers every character
		// but the last, so the number is set to 18dp while the suffix keeps the view's own size.
		// Example: minPrice 12.5 gives "12.5万", with the span over indices 0 to 4.
		String priceStr=String.format("%s万",entity.minPrice);
		SpannableString ss=new SpannableString(priceStr);
		ss.setSpan(new AbsoluteSizeSpan(18,true),0,ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvPrice.setText(ss);
		// The listener is replaced on every bind, so a recycled row dials the dealer it now shows;
		// the click is logged to analytics before dialing.
		tvCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "SelectCarDetailDial");
				UiHelper.callPhone(context,dataList.get(position).tell);
			}
		});
		return convertView;
	}

}
