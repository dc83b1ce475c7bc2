/*
 * Supplies the image cells of a grid, one per URL in a string array, optionally capped at a
 * maximum count. Each cell's ImageView is sized to a third of the screen width less a fixed
 * margin, at a 4:3 ratio. Each cell is tagged "parentPos,position" and wired to the one shared
 * click listener, so a single handler can tell which parent row and which image was tapped. When a
 * cap is set, every URL also gets a fixed query suffix before the shared ImageLoader loads it.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.ui.view.MyViewHolder;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

public class CarPicSubGridAdapter extends BaseAdapter{

	private Context context;
	/** 车型图片地址**/
	private String[] carPics;
	//判断所属父级
	private int parentPos;
	/**
	 * Cell width in pixels, fixed at construction. For example, a 1080-pixel screen with
	 * dip2px(60) returning 180 gives (1080 - 180) / 3 = 300.
	 */
	private int picWidth;
	//最大显示条数
	private int maxShowNum;
	private int count;
	public CarPicSubGridAdapter(Context context, 
			String[] carPics,
			int parentPos,
			View.OnClickListener onGridViewTVClickListener,
			int maxShowNum) {
		this.context = context;
		this.carPics = carPics;
		this.parentPos = parentPos;
		this.onGridViewTVClickListener = onGridViewTVClickListener;
		this.maxShowNum = maxShowNum;
		setCount();
		picWidth = (ScreenUtils.getWindowswidth() - PictureUtils.dip2px(60)) / 3;
	}
	public CarPicSubGridAdapter(Context context, 
			String[] carPics,
			int parentPos,
			View.OnClickListener onGridViewTVClickListener) {
		this.context = context;
		this.carPics = carPics;
		this.parentPos = parentPos;
		this.onGridViewTVClickListener = onGridViewTVClickListener;
		// -1 means no cap, which both setCount and getView test for.
		this.maxShowNum = -1;
		setCount();
		picWidth = (ScreenUtils.getWindowswidth() - PictureUtils.dip2px(60)) / 3;
	}
	
	/**
	 * 设置车型图片地址
	 * @param carPics
	 */
	public void setList(String[] carPics){
		this.carPics = carPics;
		setCount();
	}
	
	private View.OnClickListener onGridViewTVClickListener;
	
	/**
	 * Caches the item count from carPics, clamped to maxShowNum when a cap is set. With 5 URLs, a
	 * cap of 3 gives 3 and -1 gives 5; a null array gives 0.
	 */
	private void setCount(){
		if(carPics == null){
			count = 0;
		}else{
			count = carPics.length;
		}
		if(maxShowNum != -1 && count > maxShowNum){
			count = maxShowNum;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_sub_pic, null);
			convertView.setTag(viewHoler);
		}else{
			MyViewHolder viewHoler = (MyViewHolder) convertView.getTag();
		}
		ImageView iv_carpic = (ImageView) convertView.findViewById(R.id.iv_carpic);
		iv_carpic.setTag(parentPos + "," + position);
		ViewGroup.LayoutParams layoutParams = iv_carpic.getLayoutParams();
		// Height is three quarters of the width, so a 300-pixel width yields a 225-pixel height.
		layoutParams.height = picWidth * 3 / 4;
		layoutParams.width = picWidth;
		iv_carpic.setLayoutParams(layoutParams);
		iv_carpic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		String picUrl = carPics[position];
		if(this.maxShowNum != -1){//限制条数显示时，修改图片比例
			picUrl = picUrl + "?imageView2/0/w/400/h/200";
		}
		ImageLoader.getInstance().displayImage(picUrl, iv_carpic, BaseApplication.options);
		iv_carpic.setOnClickListener(onGridViewTVClickListener);

		return convertView;
	}

}
