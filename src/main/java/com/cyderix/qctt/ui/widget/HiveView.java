/*
 * Paints one filled, vertex-up regular hexagon sized from the measured height. The attribute
 * constructors load a color into the shared fill paint, onMeasure stores the height, and onDraw
 * rebuilds the path from it on every draw, centering the shape inside a square whose side is that
 * height.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;

public class HiveView extends View {

    Path mPath;
    Paint mPaint;
    private int mViewHeight;

    public HiveView(Context context) {
        super(context);
        ensurePaint();
    }

    public HiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HiveView);
        // Styleable index 0 is read as a color resource id and resolved through ContextCompat
        // below.
        int color = ta.getResourceId(0, 0);
        ta.recycle();

        ensurePaint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(getContext(), color));
        initPath();
    }

    private void ensurePaint() {
        if (null == mPaint) {
            mPaint = new Paint();
        }
    }

    private void ensurePath() {
        if (null == mPath) {
            mPath = new Path();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ensurePath();

        // Integer division runs before the float conversion, so a height of 101 gives r = 50;
        // before any positive height is measured, r is 0 and every vertex lands at the origin.
        float r = mViewHeight / 2;
        // A vertex-up regular hexagon is sqrt(3)*r wide: a height of 100 gives a width of about
        // 86.6, x of about 6.7, and side vertices at y = 25 and 75.
        float width = (float) (Math.sqrt(3) * r);
        float x = (mViewHeight - width) / 2f;

        mPath.reset();
        mPath.moveTo(x + width / 2f, 0);
        mPath.lineTo(x + width, r / 2f);
        mPath.lineTo(x + width, r * 1.5f);
        mPath.lineTo(x + width / 2f, r * 2f);
        mPath.lineTo(x, r * 1.5f);
        mPath.lineTo(x, r / 2f);
        mPath.lineTo(x + width / 2f, 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    private void initPath() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (measuredHeight > 0) {
            mViewHeight = measuredHeight;
        }
    }
}
