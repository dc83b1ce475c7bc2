/*
 * Makes a GridView take the full height of all its rows, not just one, inside a scrolling parent,
 * by replacing the height limit before the normal measure pass.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 *
 * Desc:解决gridview和scrollerview冲突导致只显示一行的问题
 */
public class AdjustGridView extends GridView {
	public AdjustGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdjustGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AdjustGridView(Context context) {
		super(context);
	}
	/**
	 * 重写onMeasure方法重新测量 提高 measureSpec 的大小
	 * 
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
		// fit; AT_MOST with this huge bound lets the grid take whatever height its rows need.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
