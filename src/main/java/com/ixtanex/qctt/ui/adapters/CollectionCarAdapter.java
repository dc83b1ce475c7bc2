/*
 * Lists collected car models, each row with a picture, model name, price range and a delete icon.
 * The delete icon carries its row position as a tag and has the shared click listener, so one
 * handler can tell which entry was tapped. A divider under each row is hidden for the last one.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.CollectionCarEntity;
import com.ixtanex.qctt.ui.view.MyViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * <p>类描述：收藏车型列表适配器 </>
 */
public class CollectionCarAdapter extends BaseAdapter{
	
	private int count;
	private List<CollectionCarEntity.CollectionCarInfo> collectionList = null;
	private View.OnClickListener onClickListener;
	private Context context;
	public CollectionCarAdapter(Context context,List<CollectionCarEntity.CollectionCarInfo> collectionList,View.OnClickListener onClickListener) {
		this.collectionList = collectionList;
		this.context = context;
		this.onClickListener = onClickListener;
		setCount();
	}

	public void setCollectionList(List<CollectionCarEntity.CollectionCarInfo> collectionList) {
		this.collectionList = collectionList;
		setCount();
	}
	/**
	 * Caches the row count. getView also relies on it to spot the last row, so setCollectionList
	 * must be called whenever the list changes.
	 */
	private void setCount(){
		if(collectionList != null){
			count = collectionList.size();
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
			MyViewHolder viewHoler = new MyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_collection, null);
			convertView.setTag(viewHoler);
		}else{
			MyViewHolder viewHoler = (MyViewHolder) convertView.getTag();
		}
		
		CollectionCarEntity.CollectionCarInfo tempInfo = collectionList.get(position);
		ImageView iv_car_pic = (ImageView) convertView.findViewById(R.id.iv_car_pic);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        ImageView iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
		View view_split = convertView.findViewById(R.id.view_split);
		
		ImageLoader.getInstance().displayImage(tempInfo.pic, iv_car_pic, BaseApplication.options);
		tv_title.setText(tempInfo.model_name);
		// The position is stored as an Integer tag and reset on every bind, because a recycled row
		// would otherwise keep an earlier row's index.
		iv_del.setTag(position);
		//暂无报价
		if(tempInfo.max_price == null || tempInfo.max_price.equals("0")){
			tv_price.setText("暂无报价");
		}else{
			tv_price.setText(tempInfo.min_price + "万元-" + tempInfo.max_price + "万元");
		}
		// With 4 rows, position 3 hides its divider and positions 0 to 2 show it.
		if(position == count - 1){
			view_split.setVisibility(View.GONE);
		}else{
			view_split.setVisibility(View.VISIBLE);
		}
		iv_del.setOnClickListener(onClickListener);

		return convertView;
	}
	
	

}
