/*
 * Feeds one ListView with two blocks of rows from an ActionDetailsData: first the topList entries,
 * then the publiclist entries. setTotalCount turns the two list sizes into boundary positions.
 * getItemViewType and getView use those boundaries to pick a holder type and an index inside the
 * matching list. The holders themselves come from ViewHolderFactory. setAdapaterData swaps the
 * data and recomputes the boundaries. updateSingleRow redraws a single visible row in place.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixtanex.qctt.domain.ActionDetailsBean;
import com.ixtanex.qctt.viewholder.AbstractActionDetailViewHolder;
import com.ixtanex.qctt.viewholder.ActionDetailsCallBack;
import com.ixtanex.qctt.viewholder.ViewHolderFactory;

public class ActionDetailsAdapter extends BaseAdapter {

	private Context context;
	private ActionDetailsCallBack myCallBack;

	private final int topNewsInt = 0;
	private final int activityNewsInt = 1;

	private ActionDetailsBean.ActionDetailsData actionDetailsData = null;
	private int totalCount;
	/**
	 * sizeArray[0] is where the public rows start and sizeArray[1] is where they end. It is
	 * rewritten whenever setTotalCount runs.
	 */
	private int[] sizeArray = null;

	public ActionDetailsAdapter(Context context, ActionDetailsBean.ActionDetailsData actionDetailsData, ActionDetailsCallBack callBack) {
		this.context = context;
		myCallBack = callBack;
		this.actionDetailsData = actionDetailsData;
		sizeArray = new int[2];
		setTotalCount();
	}

	/**
	 * Only recomputes the counts; the list is not told to redraw here.
	 */
	public void setAdapaterData(ActionDetailsBean.ActionDetailsData actionDetailsData) {
		this.actionDetailsData = actionDetailsData;
		setTotalCount();
	}

	/**
	 * A null data object or null lists count as zero. For example, 2 top and 3 public entries give
	 * sizeArray {2, 5} and a count of 5. With no entries, sizeArray is {0, 0} but the count is
	 * raised to 1, so a single row of type 2 is shown.
	 */
	private void setTotalCount() {
		int topNewsCount = 0;// 置顶新闻
		int activityNewsCount = 0;// 活动新闻
		if (actionDetailsData != null) {
			if (actionDetailsData.topList != null) {
				topNewsCount = actionDetailsData.topList.size();
			}
			if (actionDetailsData.publiclist != null) {
				activityNewsCount = actionDetailsData.publiclist.size();
			}
		}

		totalCount = topNewsCount + activityNewsCount;
		sizeArray[0] = topNewsCount;// 0到sizeArray[0]为第一种Item
		sizeArray[1] = totalCount; // sizeArray[0]到sizeArray[1]为第二种Item

		if (totalCount == 0) {
			totalCount++;
		}
	}

	@Override
	public int getCount() {
		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * With sizeArray {2, 5}, positions 0–1 are type 1, 2–4 are type 0, and anything from 5 on,
	 * such as the single placeholder row, is type 2.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (position < sizeArray[0]) {// 置顶新闻
			type = 1;
		} else if (position < sizeArray[1]) {// 活动新闻
			type = 0;
		} else {// 没有更多数据
			type = 2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above the largest type returned by getItemViewType, which is 2.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);// 获取类型

		// realPos is the index inside the list a row belongs to. With sizeArray {2, 5}, position 3
		// maps to publiclist index 1, and the placeholder row keeps 0.
		int realPos = 0;
		if (position < sizeArray[0]) {
			realPos = position;
		} else if (position < sizeArray[1]) {
			realPos = position - sizeArray[0];
		}
		AbstractActionDetailViewHolder holder;
		// A recycled view must carry its holder as its tag, because reuse reads it back from
		// there. The holder is then refreshed with loadDate whether it is new or reused.
		if (convertView == null) {// 创建新的视图
			holder = ViewHolderFactory.AbstractActionsDetailViewHolder(context, actionDetailsData, type, realPos, myCallBack);
		} else {// 拿到以前的holder
			holder = (AbstractActionDetailViewHolder) convertView.getTag();
		}
		holder.loadDate(realPos, actionDetailsData);
		return holder.getView();
	}

	/**
	 * The row to update sits at list position pos + 3. It is only touched while visible. For
	 * example, pos 2 with first visible position 4 updates child 1. A row that is off screen is
	 * left alone.
	 */
	public void updateSingleRow(int pos, ListView listView, ActionDetailsBean.ActionDetailsData actionDetailsData) {
		if (listView != null) {
			int position = pos + 3;
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int lastVisiblePosition = listView.getLastVisiblePosition();
			for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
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
