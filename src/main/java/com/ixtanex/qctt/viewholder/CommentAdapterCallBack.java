/*
 * Receives comment-row taps as a string type, row position and view.
 */
package com.ixtanex.qctt.viewholder;

import android.view.View;

public abstract class CommentAdapterCallBack {

	public abstract void dealWithClick(String type, int position,
			View view);
}
