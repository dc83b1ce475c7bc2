/*
 * Shows at most the first five brands, each with a logo and a name, in a list view. The logo URL
 * is built by prefixing each brand_logo path with a fixed image host. The image is loaded by the
 * shared ImageLoader using BaseActivity's static display options. Row views are inflated once and
 * reused through a ViewHolder tag.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.BrandInfosOtherBean;
import com.ixtanex.qctt.options.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

public class HotRecommendBrandAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<BrandInfosOtherBean> brandlist;

	private ImageLoader instance;
	private ImageLoaderOptions imageLoaderOptions;

	/**
	 * The brand list is kept by reference, so changes the caller makes to it show up on the next
	 * redraw.
	 */
	public HotRecommendBrandAdapter(Context context, List<BrandInfosOtherBean> brandlist) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.brandlist = brandlist;

		instance = ImageLoader.getInstance();
		imageLoaderOptions = new ImageLoaderOptions(context);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (brandlist != null) {
			// Caps the rows at five: 8 brands give 5 rows, 3 brands give 3, and a null list gives
			// none.
			count = brandlist.size() <= 5 ? brandlist.size() : 5;
		}
		return count;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a row is inflated; recycled rows take them from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_hot_recommend_brand, null);
			holder.iv_hot_recommend = (ImageView) convertView.findViewById(R.id.iv_hot_recommend);
			holder.tv_hot_recommend = (TextView) convertView.findViewById(R.id.tv_hot_recommend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 执行图片显示
		instance.displayImage("http://www.img-host.example" + brandlist.get(position).brand_logo, holder.iv_hot_recommend,
				BaseActivity.imageLoaderOptions.options);
		// Both the logo and the name are set on every bind, so a recycled row never keeps the
		// previous brand's content.
		holder.tv_hot_recommend.setText(brandlist.get(position).brand_name);
		return convertView;
	}

	/**
	 * Holds the logo and name views of one inflated row.
	 */
	class ViewHolder {
		private ImageView iv_hot_recommend;
		private TextView tv_hot_recommend;
	}

}
