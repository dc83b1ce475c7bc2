/*
 * Feeds SendoutData rows whose type string selects one of four layouts. ViewHolderFactory builds a
 * holder for a type, and that holder binds the data and supplies the row view. updateSingleRow
 * lets a caller refresh one visible row in place without rebinding the whole list.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixtanex.qctt.domain.SendoutContentBean;
import com.ixtanex.qctt.viewholder.AbstractSendoutViewHolder;
import com.ixtanex.qctt.viewholder.SendoutCallBack;
import com.ixtanex.qctt.viewholder.ViewHolderFactory;

import java.util.List;

public class SendoutAdapter extends BaseAdapter {

	private Context context;
	private List<SendoutContentBean.SendoutData> sendListData;
	private SendoutCallBack sendOutBack;

	public SendoutAdapter(Context context, List<SendoutContentBean.SendoutData> mList, SendoutCallBack callBack) {
		this.context = context;
		this.sendListData = mList;
		this.sendOutBack = callBack;
	}

	public void setNewsSendoutList(List<SendoutContentBean.SendoutData> sendList) {
		this.sendListData = sendList;
	}

	@Override
	public int getCount() {
		return sendListData == null ? 0 : sendListData.size();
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
		// Types "1" to "4" map to view types 0 to 3, and any other number maps to 2, the same as
		// type 3. A type that fails to parse skips the mapping and returns the start value 1. So
		// "7" gives 2, and "abc" gives 1.
		int itemStyle = 1;
		try {
			itemStyle = Integer.valueOf(sendListData.get(position).type);
			if(itemStyle<1||itemStyle>4){
				itemStyle = 3;//超出范围的类型按3处理，走默认样式
			}
			itemStyle = itemStyle - 1;
		} catch (NumberFormatException e) {
		}
		return itemStyle;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AbstractSendoutViewHolder holder = null;
		// Adds 1 back, so the factory receives the layout number 1 to 4.
		int itemType = getItemViewType(position)+1;
		if (convertView == null) {
			holder = ViewHolderFactory.creatSendOutViewHolder(context, sendListData, itemType, sendOutBack);
		} else {
			holder = (AbstractSendoutViewHolder) convertView.getTag();
		}
		holder.loadDate(sendListData, position);

		return holder.getView();
	}

	public void updateSingleRow(int position, ListView lv, List<SendoutContentBean.SendoutData> sendList) {
		if (lv != null) {
			int startVisiblePos = lv.getFirstVisiblePosition(), lastVisiblePos = lv.getLastVisiblePosition();
			for (int i = startVisiblePos; i <= lastVisiblePos; i++) {
				if (position != i) {
					continue;
				}
				// Child views are indexed from the first visible row. With rows 10 to 15 on
				// screen, position 12 is child 2. Positions that are off screen are skipped and
				// get fresh data on their next getView.
				View view = lv.getChildAt(i - startVisiblePos);
				AbstractSendoutViewHolder holder = (AbstractSendoutViewHolder) view.getTag();
				holder.updateSingleRow(position, sendList);
				break;
			}
		}
	}
}
