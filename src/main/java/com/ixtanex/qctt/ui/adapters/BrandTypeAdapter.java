/*
 * Lists the car models of a brand in MyViewGroup_BrandResult rows, showing a group title only
 * where group_name changes from the previous row. The row count is cached by setCount, so
 * setBrandTypeList must be followed by notifyDataSetChanged for the list to redraw.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.model.BrandTypeInfosBean;
import com.cyderix.qctt.ui.car.view.MyViewGroup_BrandResult;
import com.cyderix.qctt.R;

import java.util.List;

public class BrandTypeAdapter extends BaseAdapter{

	private Context context;
	private List<BrandTypeInfosBean.BrandType> groupi;
	private String TAG=getClass().getName();
	private int count;
	public BrandTypeAdapter(List<BrandTypeInfosBean.BrandType> brandTypeInfos,Context context) {
		// Logging reads brandTypeInfos.size(), so the constructor needs a non-null list even
		// though setCount accepts null.
		Log.i(TAG, "BrandTypeAdapter constructor "+"brandTypeInfos.size = "+brandTypeInfos.size());
		groupi=brandTypeInfos;
		this.context=context;
		setCount();
	}
	
	public void setBrandTypeList(List<BrandTypeInfosBean.BrandType> brandTypeInfos){
		groupi=brandTypeInfos;
		setCount();
	}
	
	/**
	 * A null list counts as zero rows.
	 */
	private void setCount(){
		if (groupi==null) {
			count=0;
		}else {
			count=groupi.size();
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
		ViewHolder viewHolder;
		View resultView;
		if(convertView==null){
			viewHolder=new ViewHolder();
			resultView=View.inflate(context, R.layout.item_brandresult_use, null);
			viewHolder.MyViewGroup_BrandResult=(MyViewGroup_BrandResult) resultView.findViewById(R.id.MyViewGroup_BrandResult);
			resultView.setTag(viewHolder);
		}else{
			resultView=convertView;
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Every bind rewrites all the shown fields, so a recycled row keeps nothing from its
		// earlier position.
		viewHolder.MyViewGroup_BrandResult.setTitle(groupi.get(position).group_name);
		viewHolder.MyViewGroup_BrandResult.setCarID(groupi.get(position).model_id);
		viewHolder.MyViewGroup_BrandResult.setiv_brand(context, groupi.get(position).pic);
		viewHolder.MyViewGroup_BrandResult.setType(groupi.get(position).model_name);
		viewHolder.MyViewGroup_BrandResult.setPic(groupi.get(position).price,groupi.get(position).price);
		viewHolder.MyViewGroup_BrandResult.setOnline(groupi.get(position).business);
		//类型分类
		String currentStr = viewHolder.MyViewGroup_BrandResult.getTitle();

		// The current row's title, read back from the view, is compared with the previous row's
		// group_name; e.g. group names X, X, Y show titles on rows 0 and 2 only.
		String previewStr = (position - 1) >= 0 ? groupi.get(position - 1).group_name
				: " ";
		if (!previewStr.equals(currentStr)) {
			viewHolder.MyViewGroup_BrandResult.setTitleVisiable(true);
			
			
		} else {
			viewHolder.MyViewGroup_BrandResult.setTitleVisiable(false);
		}
		
		return resultView;
	}
	
	/**
	 * Only MyViewGroup_BrandResult is filled in by this adapter; the other fields are left unset.
	 */
	public class ViewHolder {
		ImageView iv_brand_listView;
		ImageView iv_brand;
		TextView tv_brand_listView;
		TextView tv_brand;
		TextView tv_brand_type;
		TextView alpha;
		MyViewGroup_BrandResult MyViewGroup_BrandResult;
	}
}
