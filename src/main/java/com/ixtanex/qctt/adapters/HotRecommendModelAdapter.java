/*
 * Shows at most the first three car models, each with a picture and a model name, in a list view.
 * The picture URL is built by prefixing each pic path with a fixed image host. The image is loaded
 * by the shared ImageLoader using BaseActivity's static display options. Row views are inflated
 * once and reused through a ViewHolder tag.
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
import com.ixtanex.qctt.model.BrandTypeInfosOtherBean;
import com.ixtanex.qctt.options.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

public class HotRecommendModelAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<BrandTypeInfosOtherBean> modelList;

	private ImageLoader instance;
	private ImageLoaderOptions imageLoaderOptions;

	/**
	 * The model list is kept by reference, so later changes to it are read on the next redraw.
	 */
	public HotRecommendModelAdapter(Context context, List<BrandTypeInfosOtherBean> modelList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.modelList = modelList;
		instance = ImageLoader.getInstance();
		imageLoaderOptions = new ImageLoaderOptions(context);

	}

	@Override
	public int getCount() {
		int count = 0;
		if (this.modelList != null) {
			// Caps the rows at three: 5 models give 3 rows, 2 models give 2, and a null list gives
			// none.
			count = modelList.size() <= 3 ? modelList.size() : 3;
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
		// Child views are looked up only when a row is first inflated; recycled rows read them
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_hot_recommend_model, null);
			holder.iv_hot_recommend = (ImageView) convertView.findViewById(R.id.iv_hot_recommend);
			holder.tv_hot_recommend = (TextView) convertView.findViewById(R.id.tv_hot_recommend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 执行图片显示
		instance.displayImage("http://www.img-host.example" + modelList.get(position).pic, holder.iv_hot_recommend,
				BaseActivity.imageLoaderOptions.options);
		// The picture and name are both reset on every bind, so a reused view does not keep the
		// previous model's content.
		holder.tv_hot_recommend.setText(modelList.get(position).model_name);
		return convertView;
	}

	/**
	 * Holds the picture and name views of one inflated row.
	 */
	class ViewHolder {
		private ImageView iv_hot_recommend;
		private TextView tv_hot_recommend;
	}
}
