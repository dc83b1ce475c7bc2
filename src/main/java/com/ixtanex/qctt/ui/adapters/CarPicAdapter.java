/*
 * Lists a car's photo groups, with each row showing the group name, a photo count and a nested
 * grid built by CarPicSubGridAdapter. The row position is stored as the tag of the count label and
 * the arrow icon, so the shared top click listener can tell which group was tapped.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.model.CarPhotoEntity;
import com.ixtanex.qctt.ui.view.MyGridView;
import com.cyderix.qctt.R;

import java.util.List;

public class CarPicAdapter extends BaseAdapter {
	private Context context;
	private List<CarPhotoEntity.CarGroupInfo> dataList;
	private View.OnClickListener onTopClickListener, onGridViewTVClickListener;

	/**
	 * Cached size of dataList, refreshed by setList; zero when the list is null.
	 */
	private int count;

	public CarPicAdapter(Context context, List<CarPhotoEntity.CarGroupInfo> dataList,
			View.OnClickListener onTopClickListerner,
			View.OnClickListener onGridViewTVClickListerner) {
		this.context = context;
		this.dataList = dataList;
		this.onGridViewTVClickListener = onGridViewTVClickListerner;
		this.onTopClickListener = onTopClickListerner;
		setCount();
	}

	public void setList(List<CarPhotoEntity.CarGroupInfo> dataList) {
		this.dataList = dataList;
		setCount();
	}

	private void setCount() {
		if (dataList == null) {
			count = 0;
		} else {
			count = dataList.size();
		}
	}

	@Override
	public int getCount() {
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
		ViewHolder viewHoler;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car_pic, null);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		// Child views are looked up again on every bind, including for recycled rows.
		viewHoler.gridView = (MyGridView) convertView.findViewById(R.id.gv_info);
		viewHoler.tvName = (TextView) convertView.findViewById(R.id.tv_group_name);
		viewHoler.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
		viewHoler.ivJiantou = (ImageView) convertView.findViewById(R.id.iv_jiantou);
		// Tags are reset on each bind, since a recycled row may still carry another position.
		viewHoler.tvCount.setTag(position);
		viewHoler.ivJiantou.setTag(position);

		CarPhotoEntity.CarGroupInfo tempGroupInfo = dataList.get(position);
		viewHoler.tvName.setText(tempGroupInfo.name);
		// For a count of 12 the label reads 共12张.
		viewHoler.tvCount.setText("共" + tempGroupInfo.count + "张");

		String[] carPics = tempGroupInfo.pic;

		// A new grid adapter is made on each bind, with this row's position, the grid click
		// listener and the fixed value 3 passed through.
		CarPicSubGridAdapter gridViewAdapter = new CarPicSubGridAdapter(
				context, carPics, position, onGridViewTVClickListener, 3);
		viewHoler.gridView.setAdapter(gridViewAdapter);

		// The same listener serves both views and can read the position tag set above.
		viewHoler.tvCount.setOnClickListener(onTopClickListener);
		viewHoler.ivJiantou.setOnClickListener(onTopClickListener);
		return convertView;
	}

	private class ViewHolder {
		TextView tvName, tvCount;
		ImageView ivJiantou;
		MyGridView gridView;
	}
}
