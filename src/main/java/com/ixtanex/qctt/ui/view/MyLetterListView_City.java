/*
 * A vertical A to Z and "#" index bar. onDraw gives each letter an equal slice of the height and
 * draws the touched letter red. While the finger is down or moving, each change of letter is
 * reported once to the listener; any other action clears the highlight.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：手指按住或滑过时回调所指的字母
 */
public class MyLetterListView_City extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnTouchingLetterChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1;

	public MyLetterListView_City(Context context) {
		super(context);
	}

	public MyLetterListView_City(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView_City(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight(), width = getWidth();
		// Example: 540 px high with 27 letters gives 20 px per letter, a text size of at most 16
		// px and a baseline 16 px into each slice.
		float single = height / (float) LETTERS.length;
		paint.setTextSize(Math.min(single * 0.8f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.RED : 0xff666666);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			canvas.drawText(LETTERS[i], x, single * i + single * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps the touch to a slice. Example: height 540 and y 100 give 100 / 540 * 27 = 5.0,
		// index 5, "F".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Reports only a change of letter, and skips touches past the bottom whose index runs
			// beyond the last letter.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			// Consuming the down event keeps the moves and the release coming to this view.
			return true;
		default:
			choose = -1;
			invalidate();
			return true;
		}
	}
}
