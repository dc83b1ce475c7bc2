// Stand-in for cosmocalendar (com.applikeysolutions.cosmocalendar), which is not served.
package com.applikeysolutions.cosmocalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applikeysolutions.cosmocalendar.utils.SelectionType;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month grid with arrows to the months before and after. A tap selects a day; in RANGE mode
 * the first tap starts a range and the second ends it (a third starts a new one).
 * getSelectedDates lists every selected day in order.
 */
public class CalendarView extends LinearLayout {
    private final ImageView mPrevious;
    private final ImageView mNext;
    private final TextView mMonthTitle;
    private final TextView[] mWeekTitles = new TextView[7];
    private final TextView[] mDays = new TextView[42];
    private final Calendar mMonth = Calendar.getInstance();
    private Calendar mStart;
    private Calendar mEnd;
    private int mSelectionType = SelectionType.SINGLE;
    private int mFirstDayOfWeek = Calendar.SUNDAY;
    private int mMonthTextColor = Color.BLACK;
    private int mWeekDayTitleTextColor = Color.GRAY;
    private int mDayTextColor = Color.BLACK;
    private int mWeekendDayTextColor = Color.BLACK;
    private int mSelectedDayTextColor = Color.WHITE;
    private int mSelectedDayBackgroundColor = 0xff2196f3;
    private int mSelectedDayBackgroundStartColor = 0xff2196f3;
    private int mSelectedDayBackgroundEndColor = 0xff2196f3;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * Builds a single month grid that the arrows page through; cosmocalendar itself lists its
     * months in a scrolling RecyclerView.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mPrevious = new ImageView(context);
        mNext = new ImageView(context);
        mMonthTitle = cell(context);
        header.addView(mPrevious, new LayoutParams(dp(40), dp(40)));
        header.addView(mMonthTitle, new LayoutParams(0, dp(40), 1));
        header.addView(mNext, new LayoutParams(dp(40), dp(40)));
        addView(header);
        LinearLayout week = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            mWeekTitles[i] = cell(context);
            week.addView(mWeekTitles[i], new LayoutParams(0, dp(32), 1));
        }
        addView(week);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                final TextView day = cell(context);
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select((Calendar) v.getTag());
                    }
                });
                mDays[row * 7 + i] = day;
                line.addView(day, new LayoutParams(0, dp(40), 1));
            }
            addView(line);
        }
        mPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, -1);
                render();
            }
        });
        mNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, 1);
                render();
            }
        });
        render();
    }

    private TextView cell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static Calendar day(Calendar c) {
        Calendar d = Calendar.getInstance();
        d.clear();
        d.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return d;
    }

    private void select(Calendar day) {
        if (mSelectionType == SelectionType.RANGE && mStart != null && mEnd == null) {
            if (day.before(mStart)) {
                mEnd = mStart;
                mStart = day;
            } else {
                mEnd = day;
            }
        } else {
            mStart = day;
            mEnd = mSelectionType == SelectionType.RANGE ? null : day;
        }
        render();
    }

    private void render() {
        mMonthTitle.setTextColor(mMonthTextColor);
        mMonthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(mMonth.getTime()));
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            mWeekTitles[i].setText(names[(mFirstDayOfWeek - 1 + i) % 7 + 1]);
            mWeekTitles[i].setTextColor(mWeekDayTitleTextColor);
        }
        Calendar c = (Calendar) mMonth.clone();
        int lead = (c.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + 7) % 7;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDays.length; i++) {
            TextView cell = mDays[i];
            int dayOfMonth = i - lead + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setClickable(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Calendar day = day(c);
            cell.setText(String.valueOf(dayOfMonth));
            cell.setTag(day);
            cell.setClickable(true);
            boolean isStart = mStart != null && day.equals(mStart);
            boolean isEnd = mEnd != null && day.equals(mEnd);
            boolean inside = mStart != null && mEnd != null && day.after(mStart) && day.before(mEnd);
            int weekday = c.get(Calendar.DAY_OF_WEEK);
            boolean weekend = weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
            if (isStart || isEnd || inside) {
                cell.setTextColor(mSelectedDayTextColor);
                cell.setBackgroundColor(isStart && !isEnd && mEnd != null ? mSelectedDayBackgroundStartColor
                        : isEnd && !isStart ? mSelectedDayBackgroundEndColor : mSelectedDayBackgroundColor);
            } else {
                cell.setTextColor(weekend ? mWeekendDayTextColor : mDayTextColor);
                cell.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /** The selected days, first to last. */
    public List<Calendar> getSelectedDates() {
        List<Calendar> dates = new ArrayList<>();
        if (mStart == null) {
            return dates;
        }
        Calendar last = mEnd == null ? mStart : mEnd;
        for (Calendar d = (Calendar) mStart.clone(); !d.after(last); d.add(Calendar.DAY_OF_MONTH, 1)) {
            dates.add((Calendar) d.clone());
        }
        return dates;
    }

    public void clearSelections() {
        mStart = null;
        mEnd = null;
        render();
    }

    public void setSelectionType(int selectionType) {
        mSelectionType = selectionType;
        clearSelections();
    }

    /** Months are paged with the arrows in either orientation. */
    public void setCalendarOrientation(int calendarOrientation) {
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        mFirstDayOfWeek = firstDayOfWeek;
        render();
    }

    public void setPreviousMonthIconRes(int previousMonthIconRes) {
        mPrevious.setImageResource(previousMonthIconRes);
    }

    public void setNextMonthIconRes(int nextMonthIconRes) {
        mNext.setImageResource(nextMonthIconRes);
    }

    public void setMonthTextColor(int monthTextColor) {
        mMonthTextColor = monthTextColor;
        render();
    }

    public void setWeekDayTitleTextColor(int weekDayTitleTextColor) {
        mWeekDayTitleTextColor = weekDayTitleTextColor;
        render();
    }

    public void setDayTextColor(int dayTextColor) {
        mDayTextColor = dayTextColor;
        render();
    }

    public void setWeekendDayTextColor(int weekendDayTextColor) {
        mWeekendDayTextColor = weekendDayTextColor;
        render();
    }

    public void setSelectedDayTextColor(int selectedDayTextColor) {
        mSelectedDayTextColor = selectedDayTextColor;
        render();
    }

    public void setSelectedDayBackgroundColor(int selectedDayBackgroundColor) {
        mSelectedDayBackgroundColor = selectedDayBackgroundColor;
        render();
    }

    public void setSelectedDayBackgroundStartColor(int selectedDayBackgroundStartColor) {
        mSelectedDayBackgroundStartColor = selectedDayBackgroundStartColor;
        render();
    }

    public void setSelectedDayBackgroundEndColor(int selectedDayBackgroundEndColor) {
        mSelectedDayBackgroundEndColor = selectedDayBackgroundEndColor;
        render();
    }
}
