/*
 * Binds a list of BrandType records to rows of one inflated layout, each holding a
 * MyViewGroup_BrandResult that receives the record's point, car id, picture, title, two prices and
 * business value. Rows reuse inflated views through a ViewHolder kept in the view's tag. A row's
 * section title is shown only when its point differs from the row just above it, so rows that
 * share a point are grouped under one title only when they sit next to each other.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.domain.BrandTypeInfosBean;
import com.cyderix.qctt.ui.car.view.MyViewGroup_BrandResult;
import com.cyderix.qctt.R;

import java.util.ArrayList;

public class BrandTypeAdapter extends BaseAdapter {

	/**
	 * The list passed in is stored as is, not copied, so getCount and getView see any later
	 * changes the caller makes to it.
	 */
	private ArrayList<BrandTypeInfosBean.BrandType> brandTypeList = null;
	private String TAG = this.getClass().getName();
	private Context context;
	public BrandTypeAdapter(ArrayList<BrandTypeInfosBean.BrandType> brandTypeInfos, Context context) {
		Log.i(TAG,"BrandTypeAdapter constructor brandTypeInfos.size = "+ brandTypeInfos.size());
		brandTypeList = brandTypeInfos;
		this.context = context;
	}
	@Override
	public int getCount() {
		return brandTypeList.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_brandresult_use,
					null);
			viewHolder.MyViewGroup_BrandResult = (MyViewGroup_BrandResult) convertView.findViewById(R.id.MyViewGroup_BrandResult);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call because a recycled convertView still shows the
		// values of the row it last displayed.
		viewHolder.MyViewGroup_BrandResult.setTitle(brandTypeList.get(position).point);
		viewHolder.MyViewGroup_BrandResult.setCarID(brandTypeList.get(position).car_id);
		viewHolder.MyViewGroup_BrandResult.setiv_brand(context,brandTypeList.get(position).car_pic);
		viewHolder.MyViewGroup_BrandResult.setType(brandTypeList.get(position).title);
		viewHolder.MyViewGroup_BrandResult.setPic(brandTypeList.get(position).price1,brandTypeList.get(position).price);
		viewHolder.MyViewGroup_BrandResult.setOnline(brandTypeList.get(position).business);
		
		// show the section title only where it differs from the previous row's
		String currentStr = viewHolder.MyViewGroup_BrandResult.getTitle();
		String previewStr;
		// Example: points A, A, B give titles shown, hidden, shown; row 0 compares with a single
		// space, so its title shows unless its title is exactly that space.
		if(position -1 >= 0){
			 previewStr=brandTypeList.get(position - 1).point;
		}else{
			previewStr = " ";
		}
		
		if (!previewStr.equals(currentStr)) {
			viewHolder.MyViewGroup_BrandResult.setTitleVisiable(true);
		}else{
			viewHolder.MyViewGroup_BrandResult.setTitleVisiable(false);
		}
		return convertView;
	}
	/**
	 * Only MyViewGroup_BrandResult is filled in getView; the other fields are never assigned and
	 * stay null.
	 */
	public class ViewHolder {
		ImageView iv_brand_listView;  //listview ImageView
		TextView tv_brand_listView; //listview 显示的品牌名称
		
		TextView alpha;
		TextView tv_brand;
		TextView tv_brand_type;
		
		MyViewGroup_BrandResult MyViewGroup_BrandResult;
		ImageView iv_brand;
	}
}
