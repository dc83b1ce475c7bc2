/*
 * Feeds a detail-page list from one ActionDetailsData, with its top list first and its public list
 * after it in a single sequence. setTotalCount turns the two list sizes into running end offsets
 * in sizeArray. getItemViewType and getView read those offsets to pick a row style and the index
 * inside the source list. Row holders come from ViewHolderFactory and are refilled through
 * loadDate on every bind, while updateSingleRow refreshes one visible row in place through its
 * holder.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixtanex.qctt.model.ActionDetailsBean;
import com.ixtanex.qctt.ui.viewholder.AbstractActionDetailViewHolder;
import com.ixtanex.qctt.ui.viewholder.ActionDetailsCallBack;
import com.ixtanex.qctt.ui.viewholder.ViewHolderFactory;

/**
 * 详情页面adapter 根据type判断显示哪一种样式
 *
 */

@SuppressWarnings("unused")
public class ActionDetailsAdapter extends BaseAdapter {

	// 子样式数量
	private final int topNewsInt = 0;

	private final int activityNewsInt = topNewsInt + 1;

	private int totalCount;

	private Context context;

	private ActionDetailsCallBack myCallBack = null;

	private ActionDetailsBean.ActionDetailsData actionDetailsData = null;

	// 普通news 和广告 0
	private int[] sizeArray = null;

	public ActionDetailsAdapter(Context context, ActionDetailsBean.ActionDetailsData data,
			ActionDetailsCallBack callBack) {
		super();
		this.context = context;
		myCallBack = callBack;
		actionDetailsData = data;
		// Two slots: the end of the top list and the end of both lists together; the array must
		// exist before setTotalCount writes to it.
		sizeArray = new int[2];
		setTotalCount();
	}

	public void setAdapaterData(ActionDetailsBean.ActionDetailsData actionDetailsData) {
		this.actionDetailsData = actionDetailsData;
		setTotalCount();
	}

	/**
	 * Example: 2 top items and 3 public items give sizeArray {2, 5} and a count of 5; with no data
	 * both offsets are 0.
	 */
	private void setTotalCount() {
		int topNewsInt = 0;
		int activityNewsInt = 0;
		if (actionDetailsData != null) {
			topNewsInt = actionDetailsData.topList != null ? actionDetailsData.topList.size() : 0;
			activityNewsInt = actionDetailsData.publiclist != null ? actionDetailsData.publiclist.size() : 0;
		}
		totalCount = topNewsInt + activityNewsInt;
		int size = 0;
		sizeArray[0] = topNewsInt + size;
		size = sizeArray[0];

		sizeArray[1] = activityNewsInt + size;

		// An empty page still reports one row; position 0 is then past both offsets, so
		// getItemViewType gives it type 2.
		if (totalCount == 0) {
			totalCount = +1;
		}
	}

	@Override
	public int getCount() {
		return totalCount;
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
		// With offsets {2, 5}, position 1 is a top row (type 1), position 3 is a public row (type
		// 0), and position 5 or later is type 2.
		if (position < sizeArray[0]) {
			type = 1;
		} else if (position < sizeArray[1]) {
			type = 0;
		} else {
			type = 2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 1 + 3;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Rows of type 2 keep realPosition 0.
		int realPosition = 0;
		AbstractActionDetailViewHolder holder;
		if (position < sizeArray[0]) {// topList
			realPosition = position;
		} else if (position < sizeArray[1]) {// normalList
			realPosition = position - sizeArray[0];
		}
		if (convertView == null) {
			holder = ViewHolderFactory.AbstractActionsDetailViewHolder(context, actionDetailsData, type, realPosition,
					myCallBack);
		} else {
			// A recycled view is expected to carry its holder as its tag.
			holder = (AbstractActionDetailViewHolder) convertView.getTag();
		}
		holder.loadDate(realPosition, actionDetailsData);
		return holder.getView();
	}

	public void updateSingleRow(int pos, ListView listView, ActionDetailsBean.ActionDetailsData actionDetailsData) {
		if (listView != null) {
			// The list row is taken as pos plus 3; e.g. pos 2 gives row 5, and with rows 4 to 9 on
			// screen the child at index 1 is refreshed.
			int position = pos + 3;
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int lastVisiblePosition = listView.getLastVisiblePosition();
			int Key = lastVisiblePosition;
			// Nothing is refreshed when the row is not on screen.
			for (int i = firstVisiblePosition; i <= Key; i++) {
				if (position == i) {
					View view = listView.getChildAt(i - firstVisiblePosition);
					AbstractActionDetailViewHolder holder = (AbstractActionDetailViewHolder) view.getTag();
					holder.updateSingleRow(pos, actionDetailsData);
					return;
				}
			}
		}
	}



}
