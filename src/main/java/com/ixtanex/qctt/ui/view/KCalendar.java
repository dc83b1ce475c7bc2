/*
 * A sign-in calendar: a header of weekday names over a 6 by 7 grid of TextViews for the month that
 * contains thisday. show() fills every cell's day number, its yyyy-MM-dd string in dates, its text
 * color and its background. Each setter calls show() again, so marks, backgrounds and "today" take
 * effect at once. A click on a cell reports its row, column and date string.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 签到日历：显示"今天"所在月份的 6 行 7 列日期（含前后月的补位日期）。
 * 已签到的日期标红，可补签的日期标灰底；点击日期回调其 yyyy-MM-dd。
 */
public class KCalendar extends LinearLayout {

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private final TextView[][] cells = new TextView[6][7];
	private final String[][] dates = new String[6][7];
	/**
	 * Date string to drawable resource id; a date listed here uses that drawable in place of the
	 * plain background.
	 */
	private final Map<String, Integer> bgColors = new HashMap<String, Integer>();
	private List<String> signed = new ArrayList<String>();
	private List<String> fillin = new ArrayList<String>();
	private OnCalendarClickListener listener;
	private Date thisday = new Date();
	private int calendarYear, calendarMonth;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The cell rows must exist before show() runs, because it writes into cells.
		addView(row(WEEK, null, -1));
		for (int r = 0; r < 6; r++) {
			addView(row(null, cells[r], r));
		}
		show();
	}

	/**
	 * With texts the row is the fixed weekday header and takes no clicks; without them its
	 * TextViews go into holder and report clicks for row r.
	 */
	private LinearLayout row(String[] texts, TextView[] holder, final int r) {
		LinearLayout line = new LinearLayout(getContext());
		// Every row is 40 dp high, and each cell takes an equal share of the width.
		int h = (int) (40 * getResources().getDisplayMetrics().density);
		for (int c = 0; c < 7; c++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			if (texts != null) {
				tv.setText(texts[c]);
			} else {
				holder[c] = tv;
				final int col = c;
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null && dates[r][col] != null) {
							listener.onCalendarClick(r, col, dates[r][col]);
						}
					}
				});
			}
			line.addView(tv, new LayoutParams(0, h, 1));
		}
		return line;
	}

	private void show() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(thisday);
		calendarYear = cal.get(Calendar.YEAR);
		calendarMonth = cal.get(Calendar.MONTH) + 1;
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Steps back to the Sunday on or before the 1st. Example: if the 1st is a Wednesday,
		// DAY_OF_WEEK is 4, so the grid starts 3 days earlier with the last three days of the
		// previous month. 42 cells always cover a full month, which needs at most 6 leading days
		// plus 31 days.
		cal.add(Calendar.DAY_OF_MONTH, -(cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		String today = getTodayDay();
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 7; c++) {
				String date = format.format(cal.getTime());
				boolean inMonth = cal.get(Calendar.MONTH) + 1 == calendarMonth;
				TextView tv = cells[r][c];
				dates[r][c] = date;
				tv.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
				// Days outside the month are light gray; otherwise signed days are red, then today
				// is blue, and any other day is dark gray.
				int color = !inMonth ? Color.LTGRAY : signed.contains(date) ? Color.RED : date.equals(today) ? 0xff3366cc : 0xff333333;
				tv.setTextColor(color);
				Integer bg = bgColors.get(date);
				if (bg != null) {
					tv.setBackgroundResource(bg);
				} else {
					// The gray fill for days that can still be signed applies only within the
					// month, and only when no background resource is set for that date.
					tv.setBackgroundColor(inMonth && fillin.contains(date) ? 0xffeeeeee : Color.TRANSPARENT);
				}
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/** "今天"，yyyy-MM-dd */
	public String getTodayDay() {
		// Uses thisday, which becomes the server's date once setThisday has been called, not the
		// device clock.
		return format.format(thisday);
	}

	/** 以服务端日期为"今天"并显示其月份 */
	public void setThisday(Date date) {
		thisday = date;
		show();
	}

	/** 当前显示的月份，1..12 */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	/** 标记已签到与可补签的日期（yyyy-MM-dd） */
	public void addMarks(List<String> signList, List<String> fillinList, int id) {
		// Both lists are copied, and null becomes empty, so later changes to the caller's lists
		// leave the calendar as it is.
		signed = signList == null ? new ArrayList<String>() : new ArrayList<String>(signList);
		fillin = fillinList == null ? new ArrayList<String>() : new ArrayList<String>(fillinList);
		show();
	}

	public void setCalendarDayBgColor(String date, int resId) {
		bgColors.put(date, resId);
		show();
	}

	public void removeAllBgColor() {
		bgColors.clear();
		show();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		this.listener = listener;
	}
}
