/*
 * Lists PublicTestInfo records, one row each, with id, title, update time, a review status and an
 * optional reason. Rows reuse recycled views through a ViewHolder kept in the view tag. setList
 * swaps the backing list, and getCount treats a null list as empty.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtanex.qctt.domain.PublicTestBean;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.List;

public class MyPublicTestAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This list can be null; getCount then reports 0, so the list reports no rows to show.
	 */
	private List<PublicTestBean.PublicTestInfo> publicTestList;

	public MyPublicTestAdapter(Context context, List<PublicTestBean.PublicTestInfo> publicTestList) {
		super();
		this.context = context;
		this.publicTestList = publicTestList;
	}

	@Override
	public int getCount() {
		return publicTestList==null?0:publicTestList.size();
	}

	@Override
	public PublicTestBean.PublicTestInfo getItem(int position) {
		return publicTestList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setList(List<PublicTestBean.PublicTestInfo> publicTestList) {
		this.publicTestList = publicTestList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler = null;
		View view = convertView;
		// The holder is built and attached only when a new view is inflated. A recycled view hands
		// back its holder through getTag.
		if (convertView == null) {
			viewHoler = new ViewHolder();
			view = View.inflate(context, R.layout.item_my_public_test, null);

			viewHoler.tv_article_id = (TextView) view.findViewById(R.id.tv_article_id);
			viewHoler.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHoler.tv_time = (TextView) view.findViewById(R.id.tv_time);
			viewHoler.tv_state = (TextView) view.findViewById(R.id.tv_state);
			viewHoler.tv_reason = (TextView) view.findViewById(R.id.tv_reason);

			view.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		
		PublicTestBean.PublicTestInfo publicTestInfo = publicTestList.get(position);
		viewHoler.tv_article_id.setText(publicTestInfo.id);
		viewHoler.tv_title.setText(publicTestInfo.title);
		viewHoler.tv_time.setText(publicTestInfo.updatetime);
		setStatus(viewHoler.tv_state, publicTestInfo.status);
		// The reason is cleared explicitly when it is blank, because a recycled row would
		// otherwise still show the previous record's reason.
		if(!StringUtils.isBlank(publicTestInfo.reason)){
			viewHoler.tv_reason.setText(publicTestInfo.reason);
		}else{
			viewHoler.tv_reason.setText("");
		}
		return view;
	}
	
	/**
	 * Status codes: "0" waiting for review, "1" approved, "2" rejected. A blank or unknown value
	 * clears the text.
	 */
	private void setStatus(TextView view, String status) {
		// Cleared first for the same reason: a recycled row must not keep an older status when
		// this record's status is blank or is not 0, 1 or 2.
		view.setText("");
		if (!StringUtils.isBlank(status)) {
			if (status.equals("0")) {
				view.setText("待审核");
			} else if (status.equals("1")) {
				view.setText("已通过");
			} else if (status.equals("2")) {
				view.setText("未通过");
			}
		}

	}

	class ViewHolder {
		TextView tv_article_id;
		TextView tv_title;
		TextView tv_time;
		TextView tv_state;
		TextView tv_reason;
	}

}
