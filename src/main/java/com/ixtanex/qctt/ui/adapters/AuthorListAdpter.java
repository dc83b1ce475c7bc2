/*
 * Shows a ranking list of authors, one row per entry in dataList, with a round avatar, name, read
 * count, article count and rank.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.model.AuthorListBean;
import com.ixtanex.qctt.ui.viewholder.ViewHolder;
import com.ixtanex.qctt.util.ImageLoadUtil;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.List;

public class AuthorListAdpter extends BaseAdapter {

	private Context context;
	/**
	 * Replaced by the constructor's list; getCount and getView need it to be non-null.
	 */
	private List<AuthorListBean.DataBean> dataList = new ArrayList<AuthorListBean.DataBean>();
	private AuthorListBean.DataBean dataBean = new AuthorListBean.DataBean();

	public AuthorListAdpter(Context context, List<AuthorListBean.DataBean> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<AuthorListBean.DataBean> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// A row is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.author_list_item, null);
		}

		ImageView author_head = (ImageView) ViewHolder.get(convertView,
				R.id.author_head);
		TextView author_name = (TextView) ViewHolder.get(convertView,
				R.id.author_name);
		TextView read_num = (TextView) ViewHolder.get(convertView, R.id.read_num);
		TextView original_num = (TextView) ViewHolder.get(convertView, R.id.original_num);
		TextView auther_paiming = (TextView) ViewHolder.get(convertView, R.id.auther_paiming);

		// dataBean is overwritten on every bind, so it only ever holds the last row drawn.
		dataBean = dataList.get(position);
		String headUrl = dataBean.getHeadlogo();
		// The avatar is loaded as a circle from the bean's headlogo value.
		ImageLoadUtil.loadCirclePeopleImage(context, headUrl, author_head);
		author_name.setText(dataBean.getUser_nicename());
		read_num.setText(dataBean.getView_count());
		original_num.setText(dataBean.getNewscount());
		auther_paiming.setText(dataBean.getRanking());
		return convertView;
	}
}
