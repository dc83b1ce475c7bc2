/*
 * Lists subscription entries, each row showing a name, an optional picture and a subscribe icon
 * that reflects the entry's follow state. Pictures load through the shared ImageLoader with the
 * application's display options. Taps on the icon are not handled here: they go to the
 * UpdateListeren given at construction, with the row position and the icon view, so that listener
 * must be non-null.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.callback.UpdateListeren;
import com.ixtanex.qctt.model.MySubscribeBean.SubscribeData;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

public class MySubscribeAdapter extends BaseAdapter {

	private List<SubscribeData> mySubscribeList;
	private UpdateListeren onAdapterClickListener;
	private Context context;
	private ImageLoader instance;
	private LayoutInflater inflater;

	public MySubscribeAdapter(Context context, List<SubscribeData> mySubscribeList, UpdateListeren onAdapterClickListener) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mySubscribeList = mySubscribeList;
		this.onAdapterClickListener = onAdapterClickListener;
		// Shared ImageLoader singleton used for every row's picture.
		instance = ImageLoader.getInstance();

	}

	/**
	 * Swaps the list without notifying the view; the caller must refresh it.
	 */
	public void setSubscribeList(List<SubscribeData> mySubscribeList) {
		this.mySubscribeList = mySubscribeList;
	}

	@Override
	public int getCount() {

		return mySubscribeList != null ? mySubscribeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_attention_car, null);
			viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The row's position is stored on the icon view, so code given that view can tell which
		// entry it belongs to.
		viewHolder.iv_attention.setTag(position);
		final SubscribeData subscribeData = mySubscribeList.get(position);

		// The picture is shown only when is_show_pic is exactly "1"; otherwise the ImageView is
		// collapsed with GONE so it takes no space.
		if (!StringUtils.isBlank(subscribeData.is_show_pic) && subscribeData.is_show_pic.equals("1")) {
			viewHolder.iv_pic.setVisibility(View.VISIBLE);
			instance.displayImage(subscribeData.pic, viewHolder.iv_pic, BaseApplication.options);
			viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.text_main));
		} else {
			viewHolder.iv_pic.setVisibility(View.GONE);
			viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.text_main));
		}
		// Only a follow value of "0" shows the not-subscribed icon; any other value, including
		// blank or null, shows the subscribed one.
		if (!StringUtils.isBlank(subscribeData.follow) && subscribeData.follow.equals("0")) {
			// 未订阅
			viewHolder.iv_attention.setImageResource(R.drawable.dingyue_item);
		} else {
			// 已订阅
			viewHolder.iv_attention.setImageResource(R.drawable.subscribe_yidingyue);
		}

		viewHolder.tv_name.setText(subscribeData.name);
		// A final copy lets the click listener reach this row's holder.
		final ViewHolder holder = viewHolder;
		// A new listener replaces the old one on each bind, so a recycled row reports its current
		// position rather than the one it first showed.
		viewHolder.iv_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onAdapterClickListener.onClick(position, holder.iv_attention);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_pic, iv_attention;
		private TextView tv_name;
	}
}
