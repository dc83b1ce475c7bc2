/*
 * Shows one row per category from a MoreColumnBean. Each row has a title, an underline sized to
 * that title and a grid of the category's child columns. The constructor drops categories that
 * have no child columns. getView then inflates a row, fills a nested tabAdapter with that row's
 * column list and sends grid clicks to JumpTypeDao.getJumpPage. Both adapters share the
 * ImageLoader taken from BaseActivity, which tabAdapter uses to load column pictures.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.JumpTypeDao;
import com.ixtanex.qctt.domain.MoreColumnBean;
import com.ixtanex.qctt.utils.AndToolUtils;
import com.ixtanex.qctt.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfomationTabAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * This is the same list object as tabItemList.data, so the filtering in the constructor also
	 * removes entries from the bean that was passed in.
	 */
	private List<MoreColumnBean.Data> itemlist;
	
	// 构造
	public InfomationTabAdapter(Context context, MoreColumnBean tabItemList){
		this.tabItemList = tabItemList;
		this.context = context;
		this.itemlist = this.tabItemList.data;
		// The loader is initialised here, before any grid cell calls displayImage on it in
		// tabAdapter.getView.
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		
		// 去掉没有子标签的条目
		for (int i = 0; itemlist != null && i < itemlist.size();) {
			if (itemlist.get(i).columnList != null && itemlist.get(i).columnList.size() >= 1) {
				i++;
			}else {
				itemlist.remove(i);
			}
		}
		
	}
	
	@Override
	public int getCount() {
		return itemlist == null ? 0 : itemlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 保存Tab条目的列表
	private MoreColumnBean tabItemList;
	private ImageLoader instance;
	private int size;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView infomation_tab_title;
		MyGridView MyGV_infomation_tab;
		View view_line;

		View view = View.inflate(context, R.layout.item_infomation_tab, null);

		infomation_tab_title = (TextView) view.findViewById(R.id.infomation_tab_title);
		MyGV_infomation_tab = (MyGridView) view.findViewById(R.id.MyGV_infomation_tab);
		view_line = view.findViewById(R.id.view_line);
		
		// 按标题中的汉字个数设置下划线宽度
		int count = 0;
		// Counts only characters in the range U+4E00 to U+9FA5. Letters, digits and punctuation
		// add nothing, so a title of four such characters gives a line of dp2px(80) pixels, and a
		// Latin-only title gives width 0.
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher m = p.matcher(itemlist.get(position).classTitle);
		while (m.find()) {
			count++;
		}
		Log.i("InfomationTabAdapter-----", count+"");
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AndToolUtils.dp2px(context, count*20), LinearLayout.LayoutParams.MATCH_PARENT);
		view_line.setLayoutParams(layoutParams);
						
		List<MoreColumnBean.ChannelColumnInfo> columnList = itemlist.get(position).columnList;
		infomation_tab_title.setText(itemlist.get(position).classTitle);
		if(columnList.size()<1){
			view.setVisibility(View.GONE);
		}else{
			tabAdapter tabAdapter = new tabAdapter();
			//得到某一个父布局的标签列表
			tabAdapter.setList(columnList);
			//定义点击事件
			MyGV_infomation_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// The column is read through itemlist at the row's final position, with pos
					// indexing into the grid. The call passes the column's jumpType, its columnId,
					// the fixed string "0" and its title.
					JumpTypeDao.getJumpPage(context, itemlist.get(position).columnList.get(pos).jumpType,itemlist.get(position).columnList.get(pos).columnId, "0",itemlist.get(position).columnList.get(pos).title);
				}
			});
			MyGV_infomation_tab.setAdapter(tabAdapter);
		}
		return view;
	}

	// 适配器
	public class tabAdapter extends BaseAdapter {
		// 子标签列表
		private List<MoreColumnBean.ChannelColumnInfo> columnList;

		@Override
		public int getCount() {
			return columnList.size();
		}

		public void setList(List<MoreColumnBean.ChannelColumnInfo> columnList) {
			this.columnList = columnList;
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
			
			// The holder is created and stored as the tag only on first inflation. Later calls
			// reuse it and rebind the title and picture on the recycled views.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_infomation_tab_title, null);
				
				holder.iv_title = (ImageView) convertView.findViewById(R.id.iv_title);
				holder.tv_top_tilte = (TextView) convertView.findViewById(R.id.tv_top_title);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_top_tilte.setText(columnList.get(position).title);
			instance.displayImage(columnList.get(position).picUrl, holder.iv_title, BaseActivity.imageLoaderOptions.options);
			
			return convertView;
		}

	}
	class ViewHolder{
		ImageView iv_title;
		TextView tv_top_tilte;
	}
}
