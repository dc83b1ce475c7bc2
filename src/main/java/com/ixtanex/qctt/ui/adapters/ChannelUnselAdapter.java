/*
 * Backs the unselected-channel grid with the caller's own list, which it changes in place, so the
 * caller sees every add and removal. During a move animation two markers make cells draw blank:
 * remove_position for the cell leaving, and isVisible for the last cell.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtanex.qctt.model.TopColumnBean;

import java.util.List;

/**
 * 频道管理中"未选频道"的格子：每格一个频道名。移入已选频道时先 setRemove 标出（画成空格），
 * 动画结束后 remove 去掉；移回时 addItem 添在末尾，setVisible(false) 期间末格画成空格。
 */
public class ChannelUnselAdapter extends BaseAdapter {

	private final Context context;
	private final List<TopColumnBean.TopColumnData> channelList;
	private boolean isVisible = true;
	/**
	 * A value of -1 means no cell is marked, and remove() resets it to -1 after each removal.
	 */
	private int remove_position = -1;

	public ChannelUnselAdapter(Context context, List<TopColumnBean.TopColumnData> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public TopColumnBean.TopColumnData getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setBackgroundColor(0xfff5f5f5);
		tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Example: with 5 channels, remove_position 2 and isVisible false, cells 2 and 4 show
		// empty text while the others show names.
		boolean blank = position == remove_position || (!isVisible && position == channelList.size() - 1);
		tv.setText(blank ? "" : getItem(position).name);
		return tv;
	}

	/** 添加频道 */
	public void addItem(TopColumnBean.TopColumnData channel) {
		// Cleared so a channel coming back from the selected list no longer carries its selected
		// flag.
		channel.isSelect = false;
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** 标出要移走的频道 */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 移走 setRemove 标出的频道 */
	public void remove() {
		// An out-of-range mark, including -1 when setRemove was never called, removes nothing but
		// still resets and refreshes.
		if (remove_position >= 0 && remove_position < channelList.size()) {
			channelList.remove(remove_position);
		}
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		// This does not refresh; the blank last cell appears or clears on the next
		// notifyDataSetChanged, such as the one in addItem.
		isVisible = visible;
	}
}
