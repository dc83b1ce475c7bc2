/*
 * Shows a list of image URLs as image rows and reports taps to a PingLunTuClickPicListener with
 * the full URL list and the tapped index. Each URL gets a fixed size suffix before ImageLoadUtil
 * loads it.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixtanex.qctt.util.ImageLoadUtil;
import com.cyderix.qctt.R;

import java.util.List;

/**
 *
 * 评论适配器
 */
public class PingLunTuAdapter extends BaseAdapter {

	private Context context;
	private List<String> urls;
	private PingLunTuClickPicListener listener;

	public PingLunTuAdapter(Context context, List<String> urls, PingLunTuClickPicListener listener) {
		super();
		this.context = context;
		this.urls = urls;
		this.listener = listener;
	}

	/**
	 * The listener may be set or replaced after construction; a null listener makes taps do
	 * nothing.
	 */
	public void setListener(PingLunTuClickPicListener listener) {
		this.listener = listener;
	}
	
	public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// A null or empty list both give zero rows.
		return urls == null || urls.size() < 1 ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false gives the row the parent's layout
			// params without adding it.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_only_imageview, parent, false);
			holder = new ViewHolder();
			holder.pic_iv = (ImageView) convertView.findViewById(R.id.item_listview_ad_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String picUrl = urls.get(position);
		// For example, "a.jpg" becomes "a.jpg?imageView2/0/w/400/h/200"; the listener still
		// receives the unmodified URLs.
		picUrl = picUrl + "?imageView2/0/w/400/h/200";
		ImageLoadUtil.loadImage(context, picUrl, holder.pic_iv);
		holder.pic_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener field is read at tap time, so setListener also affects rows already
				// bound.
				if (listener != null) {
					listener.onClickPicListener(v, urls, position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView pic_iv;
	}

	public static interface PingLunTuClickPicListener {
		/**
		 *
		 * @param view
		 * @param urls
		 *            整个集合
		 * @param position
		 *            点击的那一个
		 */
		public void onClickPicListener(View view, List<String> urls, int position);
	}
}
