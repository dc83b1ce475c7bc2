package com.ixtanex.qctt.viewholder;

/**
 * Callback with one boolean, isDrag, for the implementer to handle.
 */
public abstract class DragGridCallBack {

	public abstract void dealWithClick(boolean isDrag);
}
