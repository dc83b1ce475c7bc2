/*
 * Shows followed articles as rows with a thumbnail, title, author, time, read count and flags for
 * essence and audio. count is cached from the list size in the constructor and in setList, and
 * getCount returns it. getView reuses a FocusHolder stored in the row's tag, sizes the thumbnail
 * to a fixed 4:3 box, and loads the image through ImageLoader.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.FocusListBean;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

public class FocusListAdapter extends BaseAdapter {

	private Context context;
	private List<FocusListBean.FocusData> data;
	/**
	 * Replacing the list only through setList keeps this equal to the list size; a change made
	 * straight to the list does not update it.
	 */
	private int count;
	//抽取图片样式
	private int singlePicW = ScreenUtils.getWindowswidth() * 3 / 10;

	public FocusListAdapter(Context context,List<FocusListBean.FocusData> data) {
		this.context=context;
		this.data=data;
		count=data!= null ?data.size():0;
	}
	
	
	public void setList(List<FocusListBean.FocusData> data) {
		this.data=data;
		count=data!= null ?data.size():0;
	}


	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		FocusHolder focusHolder;
		if(convertView==null){
			focusHolder =new FocusHolder();
			convertView =View.inflate(context, R.layout.item_focus, null);
			focusHolder.infomation_title = (TextView) convertView.findViewById(R.id.infomation_title);
			focusHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			focusHolder.auther_id = (TextView) convertView.findViewById(R.id.auther_id);
			focusHolder.focus_time= (TextView) convertView.findViewById(R.id.focus_time);
			focusHolder.infomation_item_reader= (TextView) convertView.findViewById(R.id.infomation_item_reader);
			focusHolder.iv_mai = (ImageView) convertView.findViewById(R.id.iv_mai);
			focusHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			convertView.setTag(focusHolder);
		} else{
			focusHolder =(FocusHolder) convertView.getTag();
		}
		//调整图片样式
		ViewGroup.LayoutParams layoutParams = focusHolder.iv_image.getLayoutParams();
		// Set on every call so that each recycled view gets the same 4:3 size.
		layoutParams.height = singlePicW*3/4;
		layoutParams.width = singlePicW;
		focusHolder.iv_image.setLayoutParams(layoutParams);

		ImageLoader.getInstance().displayImage(data.get(position).pic,
			    focusHolder.iv_image,BaseApplication.options);
		FocusListBean.FocusData tempData =  data.get(position);
		focusHolder.infomation_title.setText(tempData.title);
		focusHolder.auther_id.setText(tempData.username);
		focusHolder.focus_time.setText(tempData.updatetime);

		// A blank or "0" view count makes the label INVISIBLE, which keeps its space in the
		// layout.
		if(StringUtils.isBlank(tempData.view_count) || tempData.view_count.equals("0")){
			focusHolder.infomation_item_reader.setVisibility(View.INVISIBLE);
		}else {
			String readCount = "阅读数(" + tempData.view_count + ")";
			focusHolder.infomation_item_reader.setVisibility(View.VISIBLE);
			focusHolder.infomation_item_reader.setText(readCount);
		}

		// Only an is_essence of exactly "1" shows the essence icon.
		if(!TextUtils.isEmpty(tempData.is_essence) && tempData.is_essence.equals("1")) {
			focusHolder.iv_type.setVisibility(View.VISIBLE);
		} else {
			focusHolder.iv_type.setVisibility(View.GONE);
		}

		// A null or empty audiourl hides the audio icon; any other value shows it.
		if(data.get(position).audiourl == null || "".equals(data.get(position).audiourl)){
			focusHolder.iv_mai.setVisibility(View.GONE);
		}else {
			focusHolder.iv_mai.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Stores the found child views in the row's tag so recycled rows skip findViewById.
	 */
	private class FocusHolder{
		TextView infomation_title;
		ImageView iv_image;
		TextView auther_id;
		TextView focus_time;
		ImageView iv_mai;
		TextView infomation_item_reader;
		ImageView iv_type;


	}
}
