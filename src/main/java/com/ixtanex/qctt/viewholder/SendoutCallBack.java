/*
 * Callback receiving a send-out row's type, position, view and child index.
 */
package com.ixtanex.qctt.viewholder;

import android.view.View;

public abstract class SendoutCallBack {
	public abstract void dealWithClick(int type,int position,View view,int childPosition);
}
