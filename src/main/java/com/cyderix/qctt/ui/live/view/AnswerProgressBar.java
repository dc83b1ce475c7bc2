/*
 * Horizontal pill-shaped bar drawn by hand. The setters store max, progress and a colour Type and
 * then call invalidate, and onDraw paints the rounded track first and the fill over it. Both
 * shapes are inset by strokeWidth so their outlines stay inside the view.
 */
package com.cyderix.qctt.ui.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.qctt.R;

public class AnswerProgressBar extends View {

    private int mMax;
    private int mProgress;
    private Paint bkgPaint;
    private Paint progressPaint;
    /**
     * Read once from resources in init; it insets both rectangles and sets the width of the fill's
     * outline.
     */
    private float strokeWidth;
    /**
     * Picks the fill colour in drawProgress; every value other than Blue and Red draws with the
     * third colour.
     */
    private Type mType = Type.Gray;

    public AnswerProgressBar(Context context) {
        super(context);
        init();
    }

    public AnswerProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        strokeWidth =  getResources().getDimension(R.dimen.answer_progressbar_stroke_width);
        // Defaults of 100 and 0 mean a bar that is never configured draws only the track.
        mMax = 100;
        mProgress = 0;
        bkgPaint = new Paint();
        bkgPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
    }

    public void setMax(int max){
        mMax = max;
        invalidate();
    }
    public void setProgress(int progress){
        mProgress = progress;
        invalidate();
    }

    public void setType(Type type){
        mType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBkg(canvas);
        drawProgress(canvas);
    }

    /**
     * One Paint serves both passes, so its style and colour are reset before each one. A corner
     * radius of half the height gives round ends.
     */
    private void drawBkg(Canvas canvas) {
        bkgPaint.setStyle(Paint.Style.FILL);
        bkgPaint.setColor(Color.parseColor("#EAEAEA"));
        RectF rectF = new RectF(getPaddingLeft() + strokeWidth,getPaddingTop() + strokeWidth,getWidth() - getPaddingRight() - strokeWidth, getHeight() - getPaddingBottom() - strokeWidth);
        canvas.drawRoundRect(rectF, getHeight() / 2,getHeight() / 2,bkgPaint);
        bkgPaint.setStyle(Paint.Style.STROKE);
        bkgPaint.setColor(Color.parseColor("#AAAAAA"));
        bkgPaint.setStrokeWidth(getResources().getDimension(R.dimen.answer_progressbar_stroke_width));
        canvas.drawRoundRect(rectF, getHeight() / 2, getHeight() / 2, bkgPaint);
    }

    private void drawProgress(Canvas canvas) {
        // Nothing is drawn for zero progress, and the mMax check keeps the division below from
        // dividing by zero.
        if (mProgress > 0 && mMax > 0) {
            progressPaint.setStyle(Paint.Style.FILL);
            String color ;
            if (mType == Type.Blue) {
                color = "#4EA7C0";
            } else if (mType == Type.Red) {
                color = "#E94033";
            } else {
                color = "#858585";
            }
            // The fill starts one height wide so even a small count shows a full round cap, and
            // the width minus that height is shared out by progress. For example, with width 300,
            // height 40 and progress 5 of 10, the fill is 5*260/10 + 40 = 170 px.
            int progress = (int) (mProgress * (getWidth() - getHeight()) * 1.0f / mMax) + getHeight();

            progressPaint.setColor(Color.parseColor(color));
            RectF rectF = new RectF(getPaddingLeft() + strokeWidth,getPaddingTop() + strokeWidth,getPaddingLeft() + progress - strokeWidth, getHeight() - getPaddingBottom() - strokeWidth);
            canvas.drawRoundRect(rectF, getHeight()/2,getHeight() / 2,progressPaint);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setColor(Color.parseColor("#AAAAAA"));
            progressPaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rectF, getHeight()/2, getHeight() / 2, progressPaint);
        }
    }

    public enum Type{
        Gray,Red,Blue
    }
}
