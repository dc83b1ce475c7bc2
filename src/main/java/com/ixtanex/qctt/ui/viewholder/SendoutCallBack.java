/*
 * Receives taps from send-out item holders as type, position, view and child position.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.view.View;

public abstract class SendoutCallBack {

	public abstract void dealWithClick(int type,int postion,View view,int childPostion);

}
