/*
 * Text view used as a tab label. Selecting it makes the text bold at 20 sp, and deselecting it
 * sets normal weight at 16 sp.
 */
package com.cyderix.qctt.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TabTextView extends AppCompatTextView {
	public TabTextView(Context context) {
		super(context);
	}

	public TabTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setSelected(boolean selected) {
		// The base selection state is updated first, so drawables that depend on the selected
		// state stay in step with the text style.
		super.setSelected(selected);
		if (selected) {
			setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			setTextSize(20);
		} else {
			setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			setTextSize(16);
		}
	}


}
