/*
 * Draws a horizontal font-size slider: a base line with end dots, four ticks labelled from textArr
 * and spaced by partCount gaps, and a round cursor. onMeasure derives the line and tick bounds
 * from the measured width. drawRule recomputes unitWidth, the tick spacing, on each draw, and
 * drawLeftCursor clamps the cursor between the first and last tick. Dragging moves the cursor with
 * the finger, and lifting snaps it to the nearest tick and reports that index, 0 to 3, through
 * OnScaleListener.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

public class FontSizeRule extends View {

    private int ruleHeight;
    private float ruleStartX, ruleEndX;
    private float ruleStartY, ruleEndY;
    // 辅助标尺
    private float markLineStartX, markLineEndX;
    private float mShortMarkWidth;
    // 基准线高度
    private float mBaseLineHeight;
    //两边小圆点半径
    private float mLeftRadius;
    private float mSpaceLeft;
    //基准线颜色
    private int mColorBaseLine;
    //标尺线颜色
    private int mColorMarkLine;
    //游标颜色
    private int mColorCursor;
    //文字大小
    private int mTextSize;

    /**
     * Number of gaps, not ticks: 3 gaps give the four stops 0 to 3 that match the four labels.
     */
    private float partCount;
    private float leftCursorMiddleX;


    private float eventX = 0;
    private OnScaleListener listener;
    /**
     * Stays 0 until the first draw or a setLeftCursorValue call.
     */
    private float unitWidth;
    private String[] textArr = new String[]{"小", "标准", "大", "超大"};

    public FontSizeRule(Context context) {
        super(context);
    }

    public FontSizeRule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSizeRule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    {
        // The instance initializer runs before the body of each of the three constructors, so
        // every instance gets these sizes and colours.
        ruleHeight = DisplayUtils.dp2px(40);
        mShortMarkWidth = DisplayUtils.dp2px(1);
        mBaseLineHeight = DisplayUtils.dp2px(1);
        mLeftRadius = mBaseLineHeight / 2;
        mSpaceLeft = DisplayUtils.dp2px(6);

        mColorBaseLine = 0xffa1a5b7;
        mColorMarkLine=0xffa1a5b7;
        mColorCursor = 0xff17b6de;
        mTextSize = DisplayUtils.sp2px(14);

        partCount = 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Stop index from the previous layout: with markLineStartX 13, unitWidth 98 and cursor at
        // 209, round(196 / 98) gives 2. On the first pass unitWidth is 0, giving 0.
        int index = unitWidth > 0 ? Math.round((leftCursorMiddleX - markLineStartX) / unitWidth) : 0;
        ruleStartX = mLeftRadius;
        ruleStartY = ruleHeight;
        // The base line ends mSpaceLeft short of this edge, at markLineEndX.
        ruleEndX = width;
        ruleEndY = ruleHeight;
        markLineStartX = ruleStartX + mSpaceLeft;
        markLineEndX = ruleEndX - mSpaceLeft;
        // Each measure pass keeps the cursor on the stop it was on.
        leftCursorMiddleX = markLineStartX + index * ((markLineEndX - markLineStartX) / partCount);
        // Reports DisplayUtils.dp2px(10) more than the spec width, while the rule spans only the
        // spec width; height is the spec size unchanged.
        setMeasuredDimension(width + DisplayUtils.dp2px(10), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRule(canvas);
        drawLeftCursor(canvas, leftCursorMiddleX);
    }

    private void drawRule(Canvas canvas) {
        //画基准线
        Paint baseLinePain = new Paint();
        baseLinePain.setColor(mColorBaseLine);
        baseLinePain.setStrokeWidth(mBaseLineHeight);
        baseLinePain.setAntiAlias(true);

        canvas.drawLine(ruleStartX + mSpaceLeft, ruleStartY, ruleEndX - mSpaceLeft, ruleEndY, baseLinePain);
        //画两端小圆点
        canvas.drawCircle(ruleStartX + mSpaceLeft, ruleStartY, mLeftRadius, baseLinePain);
        canvas.drawCircle(ruleEndX - mSpaceLeft, ruleStartY, mLeftRadius, baseLinePain);

        //画文字
        Paint textPaint = new Paint();
        textPaint.setColor(0xff293753);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtils.sp2px(14));

        //画辅助标尺
        Paint shortLinePaint = new Paint();
        shortLinePaint.setColor(mColorMarkLine);
        shortLinePaint.setStrokeWidth(mShortMarkWidth);
        shortLinePaint.setTextSize(mTextSize);
        shortLinePaint.setAntiAlias(true);

        float mLineBeginX = markLineStartX;
        int mLinelength = DisplayUtils.dp2px(8);
        unitWidth=(markLineEndX - markLineStartX)/ partCount;
        // The bound is fixed at 3 and indexes textArr, so it agrees with partCount only while
        // there are four labels.
        for (int i = 0; i <= 3; i++) {
            float mLineBaseY = ruleStartY - mLinelength - mBaseLineHeight / 2;

            String su=textArr[i];
            Rect textRect = new Rect();
            shortLinePaint.getTextBounds(su, 0, su.length(), textRect);
            // Centres each label over its tick, using bounds measured with shortLinePaint, which
            // has the same text size as textPaint.
            canvas.drawText(su, mLineBeginX -textRect.width()/2, mLineBaseY - DisplayUtils.dp2px(7), textPaint);

            shortLinePaint.setStrokeWidth(mShortMarkWidth);//刻度线宽度
            canvas.drawLine(mLineBeginX, ruleStartY -mLinelength/2,mLineBeginX, ruleStartY +mLinelength/2 , shortLinePaint);
            mLineBeginX += unitWidth;
        }
    }

    private void drawLeftCursor(Canvas canvas, float middleX) {
        // The clamped value is stored back in leftCursorMiddleX, so drags past either end leave
        // the cursor on the end tick.
        if (middleX <= markLineStartX) {
            middleX = markLineStartX;
        }
        if (middleX >= markLineEndX) {
            middleX = markLineEndX;
        }
        leftCursorMiddleX = middleX;
        Paint shadowPaint = new Paint();
        shadowPaint.setColor(mColorCursor);
        shadowPaint.setAntiAlias(true);
        canvas.drawCircle(leftCursorMiddleX, ruleStartY - mBaseLineHeight / 2, DisplayUtils.dp2px(6), shadowPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps a scrolling parent from taking over horizontal drags on the slider.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                eventX = event.getX();
                // Follows the finger without snapping; drawLeftCursor limits it to the tick range.
                leftCursorMiddleX = eventX;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                eventX = event.getX();
                LogUtils.d("2222222222",eventX+":"+unitWidth);

                // 吸附到最近的刻度
                int value = Math.max(0, Math.min((int) partCount, (int) ((eventX - markLineStartX + unitWidth/2)/unitWidth)));
                // Index 2 gives 2 × 98 + mSpaceLeft. For index 0, mSpaceLeft lies below
                // markLineStartX, so drawLeftCursor moves the cursor onto the first tick.
                leftCursorMiddleX = value * unitWidth+mSpaceLeft;
                invalidate();
                if (null != listener) {
                    listener.onScaleEnd(value);
                }
                break;
            default:
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the MOVE and UP events of
        // the gesture coming to this view.
        return true;
    }

    /**
     * unitWidth is normally set in drawRule, so it is recomputed here. Call this after layout:
     * before onMeasure the stop bounds are 0.
     */
    public void setLeftCursorValue(int index) {
        unitWidth = (markLineEndX - markLineStartX) / partCount;
        leftCursorMiddleX = index * unitWidth+mSpaceLeft;
        invalidate();
    }

    public void setListener(OnScaleListener listener) {
        this.listener = listener;
    }

    public interface OnScaleListener {
        /**
         * Called only from ACTION_UP with an index from 0 to 3; setLeftCursorValue does not call
         * it.
         */
        void onScaleEnd(int partIndex);
    }

}
