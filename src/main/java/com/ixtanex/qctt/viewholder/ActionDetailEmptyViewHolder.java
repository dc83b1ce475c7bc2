/*
 * A row holder for the action-detail list that inflates item_empty and binds no data. All three
 * hooks are empty, so the row shows only that layout's fixed content.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.view.View;

import com.ixtanex.qctt.domain.ActionDetailsBean;
import com.cyderix.qctt.R;

public class ActionDetailEmptyViewHolder extends AbstractActionDetailViewHolder {

	protected ActionDetailEmptyViewHolder(Context context,
			ActionDetailsBean.ActionDetailsData actionDetailsData, int position, ActionDetailsCallBack callBack) {
		super(context, actionDetailsData, position, callBack);

	}

	/**
	 * The layout choice is the only behaviour this holder adds; the base constructor still
	 * inflates that layout and tags the root with the holder.
	 */
	@Override
	protected int getLayoutID() {

		return R.layout.item_empty;
	}

	@Override
	protected void loadBaseDate(Context context, View root, ActionDetailsBean.ActionDetailsData actionDetailsData) {

	}

	@Override
	public void updateSingleRow(int position, ActionDetailsBean.ActionDetailsData actionDetailsData) {

	}

	@Override
	public void loadDate(int position, ActionDetailsBean.ActionDetailsData actionDetailsData) {

	}

}
