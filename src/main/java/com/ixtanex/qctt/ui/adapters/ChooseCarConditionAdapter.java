/*
 * Lists selection-condition groups, with each row showing the group's name above a nested grid of
 * that group's options. On every bind it builds a fresh ChooseCarConditionGridAdapter and passes
 * it the row position as the parent index, the shared click listener and the shared selection
 * state. The grid's cells use these to mark which options are chosen. setList swaps the groups and
 * the selection state together.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtanex.qctt.model.CarHomeConditonEntity;
import com.ixtanex.qctt.model.CarSelConditionPosEntity;
import com.ixtanex.qctt.model.ChooseCarConditionEntity;
import com.ixtanex.qctt.ui.view.MyGridView;
import com.cyderix.qctt.R;

import java.util.List;

public class ChooseCarConditionAdapter extends BaseAdapter{

	private Context context;
	//选车条件信息
	private List<ChooseCarConditionEntity.GroupConditionInfo> dataList;
	private int count;
	private View.OnClickListener onGridViewTVClickListener;
	private CarSelConditionPosEntity selInfo;

	public ChooseCarConditionAdapter(Context context, 
			List<ChooseCarConditionEntity.GroupConditionInfo> dataList,
			View.OnClickListener onGridViewTVClickListener,
			CarSelConditionPosEntity selInfo) {
		this.context = context;
		this.dataList = dataList;
		this.onGridViewTVClickListener = onGridViewTVClickListener;
		this.selInfo = selInfo;
		setCount();
	}
	
	public void setList(List<ChooseCarConditionEntity.GroupConditionInfo> dataList, CarSelConditionPosEntity selInfo){
		this.dataList = dataList;
		this.selInfo = selInfo;
		setCount();
	}

	/**
	 * count is a snapshot of the list size, so a list changed in place is not reflected until
	 * setList runs again. A null list gives zero rows.
	 */
	private void setCount(){
		if(dataList == null){
			count = 0;
		}else{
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
		if(convertView == null){
			viewHoler = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_car_condition, null);
			convertView.setTag(viewHoler);
		}else{
			viewHoler = (ViewHolder) convertView.getTag();
		}
		// The lookups are repeated on every bind, so a recycled holder always points at the
		// current row's views.
		viewHoler.gridView = (MyGridView) convertView.findViewById(R.id.gv_info);
		viewHoler.tvName = (TextView) convertView.findViewById(R.id.tv_group_name);
		
		ChooseCarConditionEntity.GroupConditionInfo tempGroupInfo = dataList.get(position);
		viewHoler.tvName.setText(tempGroupInfo.name);
		List<CarHomeConditonEntity.CarHomeConditonInfo> infoList = tempGroupInfo.list;
		
		// A new grid adapter on each bind keeps the nested grid in step with the current selInfo,
		// not with whatever a recycled row last showed.
		ChooseCarConditionGridAdapter gridViewAdapter = new ChooseCarConditionGridAdapter(context, infoList, position, onGridViewTVClickListener, selInfo);
		viewHoler.gridView.setAdapter(gridViewAdapter);

		return convertView;
	}
	private class ViewHolder{
		MyGridView gridView;
		TextView tvName;
	}
}
