/*
 * Receives taps from action-detail rows: kind, row position, view and list type.
 */
package com.ixtanex.qctt.viewholder;

import android.view.View;

public abstract class ActionDetailsCallBack {
	/**
	 * @param listType
	 *            1:置顶
	 */
	public abstract void dealWithClick(int type, int position, View view,
			int listType);
}
