/*
 * Shows a list of PublicTestInfo entries, one row each with id, title, update time, a status label
 * and a reason. getView recycles rows through a ViewHolder stored in the tag and rewrites every
 * field on each bind. setStatus turns the status code into a label.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtanex.qctt.domain.PublicTestBean.PublicTestInfo;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.List;

public class MyPublicTestAdapter extends BaseAdapter {
	private Context context;
	private List<PublicTestInfo> publicTestList;

	public MyPublicTestAdapter(Context context, List<PublicTestInfo> publicTestList) {
		super();
		this.context = context;
		this.publicTestList = publicTestList;
	}

	@Override
	public int getCount() {
		return publicTestList == null ? 0 : publicTestList.size();
	}

	@Override
	public PublicTestInfo getItem(int position) {
		return publicTestList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged.
	 */
	public void setList(List<PublicTestInfo> publicTestList) {
		this.publicTestList = publicTestList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler = null;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_public_test, null);
			viewHoler.tv_article_id = (TextView) convertView.findViewById(R.id.tv_article_id);
			viewHoler.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHoler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHoler.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			viewHoler.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		// Taken by position from the current list, so position must be below getCount.
		PublicTestInfo publicTestInfo = publicTestList.get(position);
		viewHoler.tv_article_id.setText(publicTestInfo.id);// id
		viewHoler.tv_title.setText(publicTestInfo.title);
		viewHoler.tv_time.setText(publicTestInfo.updatetime);
		// For example, a status of "1" selects the second label, and "3" leaves the view empty.
		setStatus(viewHoler.tv_state, publicTestInfo.status);
		// A blank reason is written as empty text so a recycled row does not keep the previous
		// entry's reason.
		if (!StringUtils.isBlank(publicTestInfo.reason)) {
			viewHoler.tv_reason.setText(publicTestInfo.reason);
		}else{
			viewHoler.tv_reason.setText("");
		}
		return convertView;
	}

	/**
	 * Only "0", "1" and "2" map to labels. A blank, null or other status clears the view's
	 * text.
	 */
	private void setStatus(TextView view, String status) {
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

	/**
	 * Caches the five TextViews of one row, stored as the row view's tag.
	 */
	class ViewHolder {
		TextView tv_article_id;
		TextView tv_title;
		TextView tv_time;
		TextView tv_state;
		TextView tv_reason;
	}

}
