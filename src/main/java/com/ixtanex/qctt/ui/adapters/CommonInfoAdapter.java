/*
 * Backs a general news feed in which each item's numeric style picks one of ten row layouts.
 * getView gets a holder from ViewHolderFactory for a new view, or from the tag of a recycled one,
 * then lets the holder bind the item at that position. updateSingleRow rebinds one visible row in
 * place through its holder.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.ui.viewholder.AbstractCommonInfoViewHolder;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.ui.viewholder.ViewHolderFactory;

import java.util.List;

/**
 * @Description
 * 通用资讯流适配器：
 * 
 */
public class CommonInfoAdapter extends BaseAdapter {
	
	private Context context;
	private CommonInfoCallBack brandHomeCallBack;
	private List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList = null;
	
	public CommonInfoAdapter(Context context, List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList, CommonInfoCallBack brandHomeCallBack) {
		super();
		this.context = context;
		this.brandHomeConDataList= brandHomeConDataList;
		this.brandHomeCallBack = brandHomeCallBack;
	}
	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setNewsSendoutList(List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList) {
		this.brandHomeConDataList = brandHomeConDataList;
	}
	public List<BrandHomeContenBean.BrandHomeContentData> getData(){
		return brandHomeConDataList;
	}
	
	@Override
	public int getCount() {
		return brandHomeConDataList == null ? 0 : brandHomeConDataList.size();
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
	public int getItemViewType(int position) {
		int type = 0;
		try {
			// A style outside 0 to 9 falls back to 1. A non-numeric style stays 0.
			type =  Integer.valueOf(brandHomeConDataList.get(position).style);
			if(type<0||type>9) {
				type = 1;
			}
		} catch (NumberFormatException e) {
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Ten types match the range 0 to 9 that getItemViewType is held to.
		return 10;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		AbstractCommonInfoViewHolder holder;
    	if(convertView==null) {
    		holder =ViewHolderFactory.creatBrandHomeInfoViewHolder(context,brandHomeConDataList,type, brandHomeCallBack);
    	}else {
    		holder = (AbstractCommonInfoViewHolder) convertView.getTag();
    	}
    	holder.loadDate(brandHomeConDataList, position);
    	return holder.getView();
	}
	
	public void updateSingleRow(int pos,ListView listView,List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList) {   
		// 得到第一个可显示控件的位置，
		if (listView != null) {   
			// Used as the ListView position with no header offset, unlike the comment adapter.
			int position = pos;
			int visiblePosition = listView.getFirstVisiblePosition();   
			int lastPosition = listView.getLastVisiblePosition();
			// 只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新  
			for (int i = visiblePosition; i <= lastPosition; i++) {
				if (position == i) {
					// 得到要更新的item的view  
					View view = listView.getChildAt(i - visiblePosition);
					// 从view中取得holder   
					AbstractCommonInfoViewHolder holder = (AbstractCommonInfoViewHolder)view.getTag();
					holder.updateSingleRow(pos, brandHomeConDataList);
					return;
				}   
			}   
		}   
	}

}
