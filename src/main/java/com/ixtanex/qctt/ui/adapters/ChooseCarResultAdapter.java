/*
 * Shows the cars that match the chosen conditions as rows of picture, model name and price range.
 * The picture is a square whose side is a third of the screen width less a fixed margin, computed
 * once at construction. The image is fetched through the shared ImageLoader with the application's
 * display options.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.CarConditionScreenEntity;
import com.ixtanex.qctt.ui.view.MyViewHolder;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

public class ChooseCarResultAdapter extends BaseAdapter{

	private Context context;
	//选车结果信息
	private List<CarConditionScreenEntity.CarSelInfo> carList;
	private int count;
	private int picWidth;

	public ChooseCarResultAdapter(Context context, 
			List<CarConditionScreenEntity.CarSelInfo> carList) {
		this.context = context;
		this.carList = carList;
		setCount();
		picWidth = (ScreenUtils.getWindowswidth() - PictureUtils.dip2px(140)) / 3;
	}
	
	public void setList(List<CarConditionScreenEntity.CarSelInfo> carList){
		this.carList = carList;
		setCount();
	}

	/**
	 * count is cached, so in-place changes to carList need setList to be called again. A null list
	 * gives zero rows.
	 */
	private void setCount(){
		if(carList != null){
			count = carList.size();
		}else{
			count = 0;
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
			MyViewHolder viewHolder = new MyViewHolder();
			convertView = View.inflate(context, R.layout.item_choose_car_result, null);
			convertView.setTag(viewHolder);
		}else{
			MyViewHolder viewHoler = (MyViewHolder) convertView.getTag();
		}
		
		ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		
		CarConditionScreenEntity.CarSelInfo tempInfo = carList.get(position);
		tvName.setText(tempInfo.model_name);
		// If either bound is blank or exactly "0", the row switches to the fixed no-quote text, so
		// a range is shown only when both ends are present.
		if(StringUtils.isBlank(tempInfo.min_price) || tempInfo.min_price.equals("0")
				|| StringUtils.isBlank(tempInfo.max_price) || tempInfo.max_price.equals("0")){
			tvPrice.setText("暂无报价");
		}else{
			// With min_price "10.5" and max_price "15", this reads "10.5~15万".
			tvPrice.setText(tempInfo.min_price + "~" + tempInfo.max_price +"万");
		}
		ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
		// Width and height both use picWidth. For example, the side is (1080 - 420) / 3 = 220 if
		// dip2px(140) returns 420.
		layoutParams.height = picWidth;
		layoutParams.width = picWidth;
		ivPic.setLayoutParams(layoutParams);
		
		ImageLoader.getInstance().displayImage(tempInfo.pic, ivPic, BaseApplication.options);

		return convertView;
	}

}
