/*
 * Shows or hides fade masks at the left and right ends of a horizontally scrolling column bar as
 * it scrolls. Once setParam has supplied every view, each scroll change checks the scroll offset
 * against the content width. Before that, or once the activity is finishing, scrolling leaves the
 * masks as they are.
 */
package com.ixtanex.qctt.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 栏目条：内容超出屏幕时，按滚动位置显示左右两侧的渐隐遮罩
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View ll_content;
	private View ll_more;
	private View rl_column;
	private ImageView leftImage;
	private ImageView rightImage;
	private int mScreenWitdh = 0;
	private Activity activity;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param content 栏目容器
	 * @param left 左遮罩
	 * @param right 右遮罩
	 * @param more 栏目条右侧的按钮
	 * @param column 栏目条所在的布局
	 */
	public void setParam(Activity activity, int screenWidth, View content, ImageView left, ImageView right, View more, View column) {
		// Only stores the references; the masks first change on the next scroll.
		this.activity = activity;
		this.mScreenWitdh = screenWidth;
		this.ll_content = content;
		this.leftImage = left;
		this.rightImage = right;
		this.ll_more = more;
		this.rl_column = column;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		shadeShowOrHide(l);
	}

	private void shadeShowOrHide(int scrollX) {
		if (activity == null || activity.isFinishing() || ll_content == null || leftImage == null
				|| rightImage == null || ll_more == null || rl_column == null) {
			return;
		}
		// Content no wider than this view cannot scroll, so both masks are hidden.
		if (ll_content.getWidth() <= getWidth()) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);
			return;
		}
		leftImage.setVisibility(scrollX <= 0 ? View.GONE : View.VISIBLE);
		// Example: content 1000 px wide in a 400 px view; at scrollX 0 only the right mask shows,
		// at 300 both show, and at 600 the right edge is reached (600 + 400 >= 1000), so only the
		// left mask shows.
		boolean atEnd = scrollX + getWidth() >= ll_content.getWidth();
		rightImage.setVisibility(atEnd ? View.GONE : View.VISIBLE);
	}
}
