/*
 * Fills a grid of channel names whose order the user can change by dragging and whose items can be
 * removed. exchange moves one channel in channelList and marks the drop position, so the next
 * getView shows that cell blank and selected. setRemove and remove blank a cell and then delete
 * it, and setVisible(false) blanks the last cell. Edit mode shows close icons on channels whose
 * type allows it, and entering edit mode notifies the callback.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.model.TopColumnBean;
import com.ixtanex.qctt.ui.viewholder.DragGridCallBack;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.List;

public class DragAdapter extends BaseAdapter {
	private static final String TAG = "DragAdapter";
	/** 是否显示底部的ITEM */
	private boolean isItemShow = false;
	private Context context;
	/** 频道列表 */
	public List<TopColumnBean.TopColumnData> channelList;
	/** 要删除的position */
	public int remove_position = -1;

	/** 是否刚发生过拖动交换 */
	private boolean isChanged = false;
	/** 控制拖动效果*/
	boolean isVisible = true;
	/** 手指按住的position */
	private int holdPosition;

	public boolean isEdit = false;

	private DragGridCallBack dragGridCallBack;
	
	public DragAdapter(Context context, List<TopColumnBean.TopColumnData> channelList,DragGridCallBack dragGridCallBack) {
		this.context = context;
		this.channelList = channelList;
		isEdit = false;
		this.dragGridCallBack = dragGridCallBack;
	}

	/**
	 * The callback runs only when edit mode is turned on, not when it is turned off.
	 */
	public void setEditState(boolean isEdit){
		this.isEdit = isEdit;
		if(isEdit){
			ShowEditFinish();
		}
	}

	public boolean getEditState(){
		return this.isEdit;
	}

	public void ShowEditFinish()
	{
		dragGridCallBack.dealWithClick(isEdit);
	}
	
	@Override
	public int getCount() {
		return (channelList == null) ? 0 : channelList.size();
	}

	@Override
	public TopColumnBean.TopColumnData getItem(int position) {
		// Returns null for an empty or null list; getView reads channel.name straight away, so it
		// relies on a non-empty list.
		if (channelList != null && channelList.size() != 0) {
			return channelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new view for every call and does not reuse convertView.
		View view = LayoutInflater.from(context).inflate(R.layout.item_drag_view, null);
		
		TextView tvtitle = (TextView) view.findViewById(R.id.tv_channel_name);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		TopColumnBean.TopColumnData channel = getItem(position);//获取频道数据

		tvtitle.setText(channel.name);
		int is_delete = channel.is_delete;
		// The first two channels always have a disabled title.
		if (position == 0 || position == 1) {
			tvtitle.setEnabled(false);
		}
		// isChanged is cleared after the drop cell is drawn, so only the first redraw after an
		// exchange blanks it.
		if (isChanged && (position == holdPosition) && !isItemShow) {

			tvtitle.setText("");
			tvtitle.setSelected(true);
			tvtitle.setEnabled(true);
			isChanged = false;
			
		}
		if (!isVisible && (position == -1 + channelList.size())) {
			tvtitle.setText("");
			tvtitle.setSelected(true);
			tvtitle.setEnabled(true);
		}
		if((remove_position == position)){
			tvtitle.setText("");
		}

		if (isEdit) {
			if(!StringUtils.isBlank(channel.type)) {
				// Types "0", "2" and "4" never show the close icon; a blank type shows it.
				if (channel.type.equals("0")||channel.type.equals("2")||channel.type.equals("4")) {
					iv_close.setVisibility(View.INVISIBLE);
				} else {
					iv_close.setVisibility(View.VISIBLE);
				}
			} else {
				iv_close.setVisibility(View.VISIBLE);
			}
		}else {
			iv_close.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/** 添加频道列表 */
	public void addItem(TopColumnBean.TopColumnData channel) {
		channel.isSelect = true;
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** 拖动变更频道排序 */
	public void exchange(int dragPostion, int dropPostion) {
		holdPosition = dropPostion;
		TopColumnBean.TopColumnData dragItem = getItem(dragPostion);
		Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
		if (dragPostion < dropPostion) {
			channelList.add(dropPostion + 1, dragItem);
			channelList.remove(dragPostion);
		} else {
			channelList.add(dropPostion, dragItem);
			channelList.remove(dragPostion + 1);
		}
		isChanged = true;
		notifyDataSetChanged();

	}

	/** 获取频道列表 */
	public List<TopColumnBean.TopColumnData> getChannnelLst() {
		return channelList;
	}

	/** 设置删除的position */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 删除频道列表 */
	public void remove() {
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}
	
	/** 设置频道列表 */
	public void setListDate(List<TopColumnBean.TopColumnData> list) {
		channelList = list;
	}

	/** 获取是否可见 */
	public boolean isVisible() {
		return isVisible;
	}

	/** 设置是否可见 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

	/**
	 * A channel can be moved when its is_delete is not 0.
	 */
	public boolean getIsMoveable(int position)
	{
		boolean isMoveable = false;
		TopColumnBean.TopColumnData dataChannel = channelList.get(position);
		int is_move = dataChannel.is_delete;

		if(is_move != 0)
		{
			isMoveable = true;
		}
		return isMoveable;
	}
	
}
