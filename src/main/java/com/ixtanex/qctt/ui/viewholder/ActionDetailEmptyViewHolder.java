/*
 * Placeholder row for the action-detail list: it only inflates the item_empty layout through the
 * base constructor, and its binding and update methods do nothing, so it shows the same static
 * view at every position.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.ixtanex.qctt.model.ActionDetailsBean;
import com.cyderix.qctt.R;

public class ActionDetailEmptyViewHolder extends AbstractActionDetailViewHolder {

	protected ActionDetailEmptyViewHolder(Context context, ActionDetailsBean.ActionDetailsData actionDetailsData, int position,
			ActionDetailsCallBack callBack) {
		super(context, actionDetailsData, position, callBack);
		
	}

	@Override
	protected int getLayoutID() {
		return R.layout.item_empty;
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView, ActionDetailsBean.ActionDetailsData actionDetailsData) {

	}

	@Override
	public void loadDate(int position, ActionDetailsBean.ActionDetailsData actionDetailsData) {
	}

	@Override
	public void updateSingleRow(int position, ActionDetailsBean.ActionDetailsData actionDetailsData) {
		
	}


}
