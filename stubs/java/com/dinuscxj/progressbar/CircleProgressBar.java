// Stand-in for CircleProgressBar (com.dinuscxj.progressbar), which is not served.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/** A ring that fills clockwise from the top with the progress, with the progress text inside. */
public class CircleProgressBar extends ProgressBar {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ProgressFormatter mProgressFormatter = new ProgressFormatter() {
        @Override
        public CharSequence format(int progress, int max) {
            return max == 0 ? "0%" : progress * 100 / max + "%";
        }
    };

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only ProgressBar. The library's own attributes (style, colors, stroke
     * widths, text size) are not read in this stub, so every ring gets the fixed look set below.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(stroke);
        mBackgroundPaint.setColor(0xffe3e3e5);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xfff2a670);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xfff2a670);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /** Null shows no text. */
    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        mProgressFormatter = progressFormatter;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = mProgressPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        float size = Math.min(mRect.width(), mRect.height());
        mRect.inset((mRect.width() - size) / 2, (mRect.height() - size) / 2);
        canvas.drawOval(mRect, mBackgroundPaint);
        float sweep = getMax() == 0 ? 0 : 360f * getProgress() / getMax();
        canvas.drawArc(mRect, -90, sweep, false, mProgressPaint);
        if (mProgressFormatter != null) {
            CharSequence text = mProgressFormatter.format(getProgress(), getMax());
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            canvas.drawText(text.toString(), mRect.centerX(), mRect.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }

    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }
}
