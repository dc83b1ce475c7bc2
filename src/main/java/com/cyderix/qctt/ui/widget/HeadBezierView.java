/*
 * Fills a shape whose top edge is a quadratic Bezier curve spanning the screen width and whose
 * bottom is a straight line just below the measured height. `init` fixes the curve points from the
 * header-height dimension, `onMeasure` records the height, and `onDraw` rebuilds the path from
 * both on every draw. The curve starts and ends at one third of the header height and bends toward
 * a control point at full header height in the middle. Widths come from the screen, not from the
 * view's own width.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

public class HeadBezierView extends View {
    private Paint mPaint;
    private Path mPath;
    private Point mStartPoint;
    private Point mAssistPoint;
    private Point mEndPoint;
    private Point mLeftPoint;
    private Point mRightPoint;

    private int mViewHeight;
    private int mHeaderHeight; //默认高度

    private static final String TAG = "HeadBezierView";

    public HeadBezierView(Context context) {
        super(context);
        init();
    }

    public HeadBezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPath = new Path();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xfff4f6fb);
        mPaint.setStrokeWidth(1f);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.bezier_header_height);
        mStartPoint = new Point(0, mHeaderHeight/3);
        // The curve never reaches this control point: its middle is at (h/3 + 2h + h/3) / 4 =
        // 2h/3, so a 90 px header gives ends at 30 and middle at 60.
        mAssistPoint = new Point(DisplayUtils.getScreenWidth() / 2, mHeaderHeight);
        mEndPoint = new Point(DisplayUtils.getScreenWidth(), mHeaderHeight/3);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.d(TAG, "onDraw");
        // The bottom corners sit one pixel below the measured height, so the fill reaches past the
        // bottom edge.
        mRightPoint = new Point(DisplayUtils.getScreenWidth(), mViewHeight + 1);
        mLeftPoint = new Point(0, mViewHeight + 1);
        // The path is a reused field, so it is cleared first or segments from earlier draws would
        // pile up.
        mPath.reset();
        mPath.moveTo(mStartPoint.x, mStartPoint.y);
        mPath.quadTo(mAssistPoint.x, mAssistPoint.y, mEndPoint.x, mEndPoint.y);
        mPath.lineTo(mRightPoint.x, mRightPoint.y);
        mPath.lineTo(mLeftPoint.x, mLeftPoint.y);
        mPath.lineTo(mStartPoint.x, mStartPoint.y);
        canvas.drawPath(mPath,mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        LogUtils.d(TAG, "onMeasure"+viewHeight);
        // Only positive sizes are kept; a zero spec leaves the last value, which is 0 until a real
        // measure arrives.
        if (viewHeight > 0) {
            mViewHeight = viewHeight;
        }
    }
}
