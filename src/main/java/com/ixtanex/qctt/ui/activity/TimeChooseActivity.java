/*
 * Despite the Activity name this is a Dialog that builds its own layout, with year and month
 * pickers starting on the current month. Confirm passes the picked year and a 1-based month to the
 * listener. The this-month button passes (0, 0), a pair no real pick can produce, because years
 * stay positive and months start at 1. Both buttons dismiss the dialog.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 选择年月的对话框（金币明细按月查看）："确定"回调所选年月，"本月"回调 (0, 0)
 */
public class TimeChooseActivity extends Dialog {

	public interface DialogListeren {
		void setTimer(int year, int month);
	}

	private final DialogListeren listeren;

	public TimeChooseActivity(Context context, DialogListeren listeren) {
		super(context);
		this.listeren = listeren;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择月份");
		Calendar c = Calendar.getInstance();
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout pickers = new LinearLayout(getContext());
		final NumberPicker year = new NumberPicker(getContext());
		// Years run from ten before the current year up to the current one, so no future year can
		// be picked.
		year.setMinValue(c.get(Calendar.YEAR) - 10);
		year.setMaxValue(c.get(Calendar.YEAR));
		year.setValue(c.get(Calendar.YEAR));
		final NumberPicker month = new NumberPicker(getContext());
		month.setMinValue(1);
		month.setMaxValue(12);
		// Calendar.MONTH counts January as 0, so adding 1 fits the picker's 1-12 range.
		month.setValue(c.get(Calendar.MONTH) + 1);
		pickers.addView(year, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		pickers.addView(month, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(pickers);
		LinearLayout buttons = new LinearLayout(getContext());
		Button current = new Button(getContext());
		current.setText("本月");
		current.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so the constructor must be given a
				// non-null one.
				listeren.setTimer(0, 0);
				dismiss();
			}
		});
		Button ok = new Button(getContext());
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The values are read at click time, so they reflect where the pickers were left.
				listeren.setTimer(year.getValue(), month.getValue());
				dismiss();
			}
		});
		buttons.addView(current, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}
}
