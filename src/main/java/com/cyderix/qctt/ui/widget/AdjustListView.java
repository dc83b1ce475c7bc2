/*
 * Same height change for a ListView: each measure pass swaps the parent's height spec for a nearly
 * unbounded AT_MOST one, so all rows are measured and shown at once.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 解决ListView和scrollerView冲突导致只显示一行的问题
 *
 */
public class AdjustListView extends ListView{
	public AdjustListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public AdjustListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AdjustListView(Context context) {
		super(context);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// The width spec passes through unchanged; only the height is widened, with the size
		// shifted right by two so it fits beside the mode bits.
		int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
