/*
 * Sizes itself to the radius plus the largest side of any child, then spreads the children evenly
 * by index along a quarter circle near its bottom-right corner.
 */
package com.ixtanex.qctt.art;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 弧形菜单：子视图等距排在以右下角为圆心的四分之一圆弧上（从正上方到正左方）
 */
public class ArcLayout extends ViewGroup {

	private final int radius;

	public ArcLayout(Context context) {
		this(context, null);
	}

	public ArcLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 144 dp in pixels, e.g. 288 at density 2.
		radius = (int) (144 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxChild = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
		}
		int size = radius + maxChild;
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int cx = r - l, cy = b - t;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Index 0 sits straight up and the last index straight left; a single child goes on
			// the diagonal, because count - 1 would be zero and 0.0 / 0 gives NaN.
			double angle = count == 1 ? Math.PI / 4 : (Math.PI / 2) * i / (count - 1);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// E.g. at angle 0, x = width - w/2, so the child spans width - w to width, flush with
			// the right edge.
			int x = cx - w / 2 - (int) (radius * Math.sin(angle));
			int y = cy - h / 2 - (int) (radius * Math.cos(angle));
			child.layout(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
		}
	}
}
