/*
 * After the normal measure, replaces the measured height with the progress drawable's intrinsic
 * height plus the vertical padding, limited by the parent's height spec.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Rating bar whose height follows its star drawable, so custom stars are not stretched or cut.
 */
public class FixedRatingBar extends AppCompatRatingBar {

    public FixedRatingBar(Context context) {
        super(context);
    }

    public FixedRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A drawable with no intrinsic height reports -1, and in that case, as with a height of 0,
        // the superclass result is kept.
        if (getProgressDrawable() != null && getProgressDrawable().getIntrinsicHeight() > 0) {
            int height = getProgressDrawable().getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
            // resolveSize keeps to the spec; for example a wanted height of 40 gives 60 under
            // EXACTLY 60 and 30 under AT_MOST 30.
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }
}
