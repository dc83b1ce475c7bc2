/*
 * Supplies icon-and-label cells for one of two menus, chosen once by the constructor flag: a
 * six-entry share menu or a three-entry login menu.
 */
package com.ixtanex.qctt.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.cyderix.qctt.R;

public class MyShareAdapter extends BaseAdapter {

	private int[] images;
	private String[] imagesNames;

	/**
	 * flag = 1 是分享选项, 其他值是登录选项
	 */
	public MyShareAdapter(int flag) {
		if (flag == 1) {
			// images and imagesNames are parallel arrays of equal length. getCount uses images,
			// and getView indexes both arrays by the same position.
			images = new int[] { R.drawable.weibo, R.drawable.wechat, R.drawable.friends, R.drawable.qq, R.drawable.qzone, R.drawable.url };
			imagesNames = new String[] { "新浪微博", "微信好友", "微信朋友圈", "QQ好友", "QQ空间", "复制链接" };
		} else {
			images = new int[] { R.drawable.weibo, R.drawable.wechat, R.drawable.admin };
			imagesNames = new String[] { "新浪微博", "微信登录", "账户登录" };
		}
	}


	@Override
	public int getCount() {
		return images.length;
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
		// Inflates with the application context, so the adapter holds no Context of its own. A new
		// view is made for every cell.
		View view = View.inflate(BaseApplication.getApplication(), R.layout.view_share_item, null);
		ImageView iv_img_icon = (ImageView)view.findViewById(R.id.iv_img_icon);
		TextView tv_icon = (TextView)view.findViewById(R.id.tv_icon);
		
		iv_img_icon.setImageResource(images[position]);
		tv_icon.setText(imagesNames[position]);
		
		return view;
	}



}
