/*
 * Declares one abstract click callback that takes a URL, a row position and the clicked view.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.view.View;

public abstract class InformationAdapterCallBack {

	public abstract void dealWithClick(String url, int position, View view);
}
