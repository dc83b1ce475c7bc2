/*
 * Binds a list of model entries to popup rows, each showing one entry's name in a recycled
 * TextView.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtanex.qctt.model.SendoutModelBean.SendoutModelData;
import com.cyderix.qctt.R;

import java.util.List;

public class ModelAdapter extends BaseAdapter {

	private List<SendoutModelData> modelList;
	private Context context;

	public ModelAdapter(Context context, List<SendoutModelData> modelList) {
		super();
		this.context = context;
		this.modelList = modelList;
	}

	/**
	 * Only replaces the list; the caller must call notifyDataSetChanged for the view to redraw.
	 */
	public void setModelList(List<SendoutModelData> modelList) {
		this.modelList = modelList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return modelList == null ? 0 : modelList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModelViewHolder moHolder = null;
		// A new row is inflated once and its TextView kept in the view's tag; a recycled row takes
		// the holder back from the tag.
		if (convertView == null) {
			moHolder = new ModelViewHolder();
			convertView = View.inflate(context, R.layout.view_popup_sendout_model_item, null);
			moHolder.tv_sendout_item_popup = (TextView) convertView.findViewById(R.id.tv_sendout_item_popup);
			convertView.setTag(moHolder);
		} else {
			moHolder = (ModelViewHolder) convertView.getTag();
		}

		moHolder.tv_sendout_item_popup.setText(modelList.get(position).name);
		return convertView;
	}

}
