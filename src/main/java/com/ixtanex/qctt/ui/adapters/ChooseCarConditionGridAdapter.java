/*
 * Renders one group's condition options as text cells and highlights the selected ones from shared
 * selection state. Groups whose index is below the length of eachGroupSelPos are single-choice and
 * read their one chosen index from that array. A nonzero group whose index equals that length
 * reads per-option flags from lastGroupSelPos instead. Each cell is tagged "parentPos,position"
 * and given the shared click listener.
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
import com.ixtanex.qctt.ui.view.MyViewHolder;
import com.cyderix.qctt.R;

import java.util.List;

public class ChooseCarConditionGridAdapter extends BaseAdapter{

	private Context context;
	private List<CarHomeConditonEntity.CarHomeConditonInfo> infoList;
	private CarSelConditionPosEntity selInfo;
	//判断所属父级
	private int parentPos;
	private int count;
	/**单选分组数量**/
	private int singleGroupSize;
	
	public ChooseCarConditionGridAdapter(Context context, 
			List<CarHomeConditonEntity.CarHomeConditonInfo> infoList,
			int parentPos,
			View.OnClickListener onGridViewTVClickListener,
			CarSelConditionPosEntity selInfo) {
		this.context = context;
		this.infoList = infoList;
		this.parentPos = parentPos;
		this.selInfo = selInfo;
		this.onGridViewTVClickListener = onGridViewTVClickListener;
		setCount();
	}
	
	
	private View.OnClickListener onGridViewTVClickListener;
	
	/**
	 * Besides the option count, this sets singleGroupSize, which stays 0 unless selInfo and its
	 * eachGroupSelPos are present. For example, an eachGroupSelPos of length 3 makes groups 0 to 2
	 * single-choice and group 3 multi-choice.
	 */
	private void setCount(){
		if(infoList == null){
			count = 0;
		}else{
			count = infoList.size();
		}
		
		if(selInfo != null && selInfo.eachGroupSelPos != null){
			singleGroupSize = selInfo.eachGroupSelPos.length;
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
		if(convertView == null){
			MyViewHolder viewHoler = new MyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_car_condition_grid, null);
			convertView.setTag(viewHoler);
		}else{
			MyViewHolder viewHoler = (MyViewHolder) convertView.getTag();
		}
		TextView tv_sub_four = (TextView) convertView.findViewById(R.id.tv_sub_four);
		tv_sub_four.setTag(parentPos + "," + position);
		CarHomeConditonEntity.CarHomeConditonInfo tempInfo = infoList.get(position);
		tv_sub_four.setText(tempInfo.name);
		//已选中显示
		if(parentPos == singleGroupSize && parentPos != 0){//最后一组，可多选
			boolean curSel = false;
			// An option counts as selected only when its flag is 1. Positions past the end of the
			// flag array read as unselected.
			if(selInfo != null && selInfo.lastGroupSelPos != null &&  position < selInfo.lastGroupSelPos.length && selInfo.lastGroupSelPos[position] == 1){
				curSel = true;
			}
			if(curSel){
				tv_sub_four.setBackgroundResource(R.drawable.xuanzhong);
				tv_sub_four.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				tv_sub_four.setBackgroundResource(R.drawable.xuanzhong_unsel);
				tv_sub_four.setTextColor(context.getResources().getColor(R.color.text_main));
			}
		}else{
			// -1 matches no position, so with no selection state every cell is drawn unselected. A
			// stored index of 2 highlights only the third cell.
			int selPos = -1;
			if(selInfo != null && selInfo.eachGroupSelPos != null){
				selPos = selInfo.eachGroupSelPos[parentPos];
			}
			if(position == selPos){
				tv_sub_four.setBackgroundResource(R.drawable.xuanzhong);
				tv_sub_four.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				tv_sub_four.setBackgroundResource(R.drawable.xuanzhong_unsel);
				tv_sub_four.setTextColor(context.getResources().getColor(R.color.text_main));
			}
		}
		tv_sub_four.setOnClickListener(onGridViewTVClickListener);

		return convertView;
	}

}
