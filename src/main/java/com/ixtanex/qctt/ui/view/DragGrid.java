/*
 * A channel grid whose rows all expand. A long press on a cell the DragAdapter marks as movable
 * starts a drag and dims that cell. Releasing over a different movable cell swaps the two in the
 * adapter and then tells the exchange listener. The drag state lives in dragPosition and dragView,
 * and every release or cancel clears it.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixtanex.qctt.ui.adapters.DragAdapter;

/**
 * 可拖动排序的频道格子：长按一个可移动的格子后拖到另一格子上松手，两者交换顺序
 */
public class DragGrid extends GridView {

	public interface Exchangelistenter {
		void exchange(int dragPostion, int dropPostion);
	}

	private Exchangelistenter exchangelistenter;
	private int dragPosition = INVALID_POSITION;
	private View dragView;

	public DragGrid(Context context) {
		this(context, null);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Drags start only with a DragAdapter; with any other adapter the long press goes
				// unhandled.
				DragAdapter adapter = getAdapter() instanceof DragAdapter ? (DragAdapter) getAdapter() : null;
				if (adapter == null || !adapter.getIsMoveable(position)) {
					return false;
				}
				dragPosition = position;
				dragView = view;
				view.setAlpha(0.5f);
				return true;
			}
		});
	}

	public void setonExchangelistenter(Exchangelistenter listener) {
		this.exchangelistenter = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a measure spec.
		// AT_MOST with it lets every row be measured, so the grid can sit inside a scrolling
		// parent.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != INVALID_POSITION) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_MOVE) {
				// Keeps a scrolling parent from taking the gesture away mid-drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				int drop = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (dragView != null) {
					dragView.setAlpha(1f);
				}
				// A drag is only in progress if the long press found a DragAdapter, so the cast
				// holds here.
				DragAdapter adapter = (DragAdapter) getAdapter();
				// A cancel, a release outside any cell, on the dragged cell itself, or on a fixed
				// cell only ends the drag without swapping.
				if (action == MotionEvent.ACTION_UP && drop != INVALID_POSITION && drop != dragPosition
						&& adapter.getIsMoveable(drop)) {
					adapter.exchange(dragPosition, drop);
					if (exchangelistenter != null) {
						exchangelistenter.exchange(dragPosition, drop);
					}
				}
				dragPosition = INVALID_POSITION;
				dragView = null;
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
