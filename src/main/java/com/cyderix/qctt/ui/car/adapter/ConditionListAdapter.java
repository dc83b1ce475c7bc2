/*
 * Renders a single-choice list of condition options, keeping the selection flag on each entity of
 * the shared list. A tap clears every entity's flag, sets the tapped one, and calls
 * notifyDataSetChanged so each row's selected state is redrawn from those flags. The entity named
 * "自定义" is then routed to showPriceDialog, but only when the listener implements
 * OnConditionPriceItemClickListener. Every other entity goes to onItemClick with its position.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

public class ConditionListAdapter extends BaseAdapter {
	private OnItemClickListener listener;
	private Context context;
	private List<? extends CarConditionGroupEntity> dataList;

	public ConditionListAdapter(Context context, List<? extends CarConditionGroupEntity> dataList, OnItemClickListener listener) {
		this.context = context;
		this.dataList = dataList;
		this.listener = listener;
	}

	/**
	 * Listener variant for lists with a custom-price entry. A plain OnItemClickListener gets no
	 * callback at all when that entry is tapped, though the selection still moves to it.
	 */
	public interface OnConditionPriceItemClickListener extends OnItemClickListener {
		public void showPriceDialog();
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
	public View getView(final int position, View converView, ViewGroup parent) {
		if (converView == null) {
			converView = View.inflate(context, R.layout.item_condition_sort_list, null);
		}

		final CarConditionGroupEntity entity = dataList.get(position);
		final TextView tvName = ViewHolder.get(converView, R.id.tv_name);
		tvName.setText(entity.getName());
		// Selection is read back from the entity, so recycled rows show the right state after
		// notifyDataSetChanged.
		tvName.setSelected(entity.isSelect());

		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every flag before setting this one keeps at most one entity selected,
				// even if several were set on entry.
				CarConditionGroupEntity entity = dataList.get(position);
				// 选中当前、不选中其它项
				for (int i = 0; i < dataList.size(); i++) {
					dataList.get(i).setSelect(false);
				}
				entity.setSelect(true);
				notifyDataSetChanged();

				if (TextUtils.equals("自定义", entity.getName())) {
					if (listener != null && listener instanceof OnConditionPriceItemClickListener) {
						((OnConditionPriceItemClickListener) listener).showPriceDialog();
					}
				} else {
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			}
		});

		return converView;
	}

}
