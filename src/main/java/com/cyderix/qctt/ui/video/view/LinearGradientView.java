/*
 * Fills the whole view with a top-to-bottom gradient between two colours supplied through
 * setColor. The rectangle is sized in onSizeChanged, and the shader is rebuilt on every draw from
 * the current colours.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class LinearGradientView extends View {

    private static final int DEFAULT_START_COLOR = Color.parseColor("#FF0000");
    private static final int DEFAULT_END_COLOR = Color.parseColor("#FFFF00");

    private Paint mPaint;
    private RectF mRectF;

    /**
     * Both are 0, fully transparent, until setColor is called.
     */
    private int mStartColor, mEndColor;


    public LinearGradientView(Context context) {
        this(context, null);
    }

    public LinearGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw reads this rectangle, so it relies on a size change having happened first.
        mRectF = new RectF(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient runs from y=0 to the bottom edge, so it spans the rectangle exactly and
        // MIRROR tiling never repeats inside it.
        mPaint.setShader(new LinearGradient(0, 0, 0, mRectF.bottom, mStartColor, mEndColor, Shader.TileMode.MIRROR));
        canvas.drawRect(mRectF, mPaint);
    }

    public void setColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        // postInvalidate schedules the redraw, so this may be called from a non-UI thread.
        postInvalidate();
    }

}
