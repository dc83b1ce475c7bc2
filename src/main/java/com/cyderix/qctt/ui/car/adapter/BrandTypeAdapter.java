/*
 * Feeds a list of car-series models into a ListView, one MyViewGroup_BrandResult per row, filled
 * with the model's group name, id, image, name and price. Rows reuse inflated views through the
 * ViewHolder stored as the view tag. The group header shows only on the first row of each run of
 * equal group names, so items of one group must sit next to each other to share a header.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.car.view.MyViewGroup_BrandResult;

import java.util.List;

public class BrandTypeAdapter extends BaseAdapter {

	private List<CarSeriesEntity.CarModelBean> dataList;
	private Context context;

	public BrandTypeAdapter(List<CarSeriesEntity.CarModelBean> data, Context context) {
		dataList = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so the list asks for no items.
		if (dataList == null) {
			return 0;
		} else {
			return dataList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and tags a new row only when there is no recycled view; a recycled row keeps
		// its holder and gets every field rebound below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_brandresult_use,
					null);
			holder.MyViewGroup_BrandResult = convertView
					.findViewById(R.id.MyViewGroup_BrandResult);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.MyViewGroup_BrandResult.setTitle(dataList.get(position).group_name);
		holder.MyViewGroup_BrandResult.setCarID(dataList.get(position).getModel_id());
		holder.MyViewGroup_BrandResult.setiv_brand(context, dataList.get(position).getPic());
		holder.MyViewGroup_BrandResult.setType(dataList.get(position).getModel_name());
		holder.MyViewGroup_BrandResult.setPic(dataList.get(position).getPrice(),dataList.get(position).getPrice());
		// Read back from the view just set, so it holds this row's group name for comparison with
		// the previous item's.
		String tiltle = holder.MyViewGroup_BrandResult.getTitle();// 字母
		String previous;
		// Position 0 compares against a single space, so the first row shows its header unless its
		// group name is exactly that. Example: groups A, A, B show headers at positions 0 and 2
		// only.
		if (position >= 1) {
			previous = dataList.get(position - 1).group_name;
		} else {
			previous = " ";
		}
		if (!TextUtils.equals(previous,tiltle)) {
			holder.MyViewGroup_BrandResult.setTitleVisiable(true);
		} else {
			holder.MyViewGroup_BrandResult.setTitleVisiable(false);

		}
		return convertView;
	}

	public class ViewHolder {
		TextView tv_brand;

		ImageView iv_brand;
		MyViewGroup_BrandResult MyViewGroup_BrandResult;
		TextView alpha;
		TextView tv_brand_listView;
		ImageView iv_brand_listView;
		TextView tv_brand_type;

	}

}
