/*
 * Radio button that shows its checked state in the text style: bold at size 20 when checked,
 * normal at size 15 otherwise.
 */
package com.cyderix.qctt.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;

public class CustomRadioButton extends AppCompatRadioButton {
	public CustomRadioButton(Context context) {
		super(context);
		init();
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// The button installs its own checked-change listener. Calling setOnCheckedChangeListener
		// from outside replaces it, which turns the style switching off.
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					// setTextSize(float) uses scaled pixels (sp).
					setTextSize(20);
				} else {
					setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					setTextSize(15);
				}
			}
		});
	}
}
