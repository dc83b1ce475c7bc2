/*
 * Adapts a list of condition entries to centred, single-line text cells, one per entry, each
 * showing the entry's name field.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtanex.qctt.model.CarHomeConditonEntity;

import java.util.List;

/**
 * 选车首页"条件选车"的格子：每格一个条件名（价格区间或级别等）
 */
public class CarHomeConditonAdapter extends BaseAdapter {

	private final Context context;
	private final List<CarHomeConditonEntity.CarHomeConditonInfo> list;

	public CarHomeConditonAdapter(Context context, List<CarHomeConditonEntity.CarHomeConditonInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public CarHomeConditonEntity.CarHomeConditonInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is a TextView, and every style call is reapplied, so
		// a recycled cell keeps nothing from its old position.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// This is 10 dp in pixels; at density 2.0 pad is 20, giving 10 px left and right and 20 px
		// top and bottom.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad / 2, pad, pad / 2, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextColor(0xff333333);
		tv.setBackgroundColor(0xfff5f5f5);
		// AbsListView params are needed because the cell's parent is an AdapterView.
		tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setText(getItem(position).name);
		return tv;
	}
}
