/*
 * Draws a horizontal range slider: a rounded grey baseline with 101 tick marks, numbered every
 * ten, a highlighted segment between two cursor bitmaps, and each cursor's value written below it
 * in 万. onMeasure fixes the pixel span of the scale and then places or rescales the cursors.
 * drawRule derives unitWidth from that span, and the draw helpers, getters and setters convert
 * between a cursor's x and its value through markLineStartX and unitWidth. A drag moves whichever
 * cursor is nearer the finger and keeps the two cursors at least spacingValue apart. Both values
 * go to the OnScaleListener when the finger lifts or when a setter runs.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;

public class CustomRule extends View {

    /**
     * Also the y of the baseline, since ruleStartY and ruleEndY are set to it; ticks and their
     * numbers are drawn in the space above it.
     */
    private int ruleHeight = DisplayUtils.dp2px(20); // 标尺刻度高度

    private float ruleStartX;
    private float ruleStartY;
    private float ruleEndX;
    private float ruleEndY;

    private float mShortMarkWidth = 1; // 标尺小刻度线宽度
    private float mLongMarkWidth = 2; // 标尺大刻度线宽度

    private float mBaseLineHeight = DisplayUtils.dp2px(4);  // 基线高度
    /**
     * Half the baseline thickness, used as the radius of the round end caps so that they match the
     * stroke.
     */
    private float mLeftRadius = mBaseLineHeight / 2;
    private float mSpaceLeft = DisplayUtils.dp2px(6); // 左边移进位置
    private float markLineStartX; // 标尺线标尺起点x
    private float markLineEndX; // 标尺线标尺终点x

    private float leftCursorMiddleX; // 左游标中间位置
    private float rightCursorMiddleX; // 右游标中间位置
    private float cursorWidth = DisplayUtils.dp2px(9);
    private float cursorHeight = DisplayUtils.dp2px(20);

    private int mColorBaseLine = 0xFF9C9C9C; //基线颜色
    private int mColorMarkLine = 0xFF6C6C6C; //标尺线标刻度颜色
    private int mColorMain = 0xFFD3F9FF; // 游标与选择线颜色
    private int mTextSize = DisplayUtils.sp2px(8); // 刻度数值字体大小

    /**
     * The scale has 105 parts, but ticks only run 0–100, so the last five units past tick 100 stay
     * unmarked and the right cursor can reach 105 at markLineEndX.
     */
    private float partCount = 105;  // 标尺按几等分来计算

    /**
     * Pixels per value unit, span / partCount, set in drawRule and in the setters. The getters
     * divide by it, so values mean something only after one of those has run. A 1050 px span gives
     * 10 px per unit.
     */
    private float unitWidth; // 每个单位的宽度

    /**
     * Minimum pixel gap between the cursors, kept during drags and by the clamps in the draw
     * helpers and getters.
     */
    private float spacingValue = DisplayUtils.dp2px(10); // 左右游标最小间隔值

    private OnScaleListener listener;

    public CustomRule(Context context) {
        super(context);
    }

    public CustomRule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // 规定标尺线的起止坐标
        ruleStartX = mLeftRadius;
        ruleStartY = ruleHeight;
        // Both endpoints are later inset by mSpaceLeft. For a width of 400 px, with mLeftRadius 5
        // and mSpaceLeft 15, ruleEndX is 390 and the ticks span 20 to 375.
        ruleEndX = width - mLeftRadius * 2;
        ruleEndY = ruleHeight;
        // 规定标尺线标的刻度起止坐标
        float oldStartX = markLineStartX;
        float oldSpan = markLineEndX - markLineStartX;
        markLineStartX = mLeftRadius + mSpaceLeft;
        markLineEndX = ruleEndX - mSpaceLeft;
        // oldSpan is 0 only on the first measure, because the fields start at zero, and that case
        // puts the cursors at both ends. Later the distance from the start is scaled: with an old
        // span of 300, a new span of 600 and the left cursor 100 px in, the cursor ends up 200 px
        // in.
        if (oldSpan > 0) {
            // Keep the chosen range on a later measure, scaled to the new span.
            float ratio = (markLineEndX - markLineStartX) / oldSpan;
            leftCursorMiddleX = markLineStartX + (leftCursorMiddleX - oldStartX) * ratio;
            rightCursorMiddleX = markLineStartX + (rightCursorMiddleX - oldStartX) * ratio;
        } else {
            leftCursorMiddleX = markLineStartX;
            rightCursorMiddleX = markLineEndX;
        }

        // The reported width is 10 dp wider than the spec size, while the scale above was laid out
        // from the spec size.
        setMeasuredDimension(width + DisplayUtils.dp2px(10), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale and highlight are drawn first so the cursors and labels paint over them.
        // drawRule also refreshes unitWidth before the cursor labels read their values.
        drawRule(canvas);
        drawCheckedLine(canvas);
        drawLeftCursor(canvas, leftCursorMiddleX);
        drawRightCursor(canvas, rightCursorMiddleX);
    }

    // 绘制标尺线与刻度线
    private void drawRule(Canvas canvas) {
        //画横线
        Paint lineP = new Paint();
        lineP.setColor(mColorBaseLine);
        lineP.setStrokeWidth(mBaseLineHeight);
        lineP.setAntiAlias(true);
        // Starts at ruleStartX + mSpaceLeft, which equals markLineStartX, so the grey bar spans
        // exactly the tick range and the circles round its ends.
        canvas.drawLine(ruleStartX + mSpaceLeft, ruleStartY, ruleEndX - mSpaceLeft, ruleEndY, lineP);
        // 左右半圆
        canvas.drawCircle(ruleStartX + mSpaceLeft, ruleStartY, mLeftRadius, lineP);
        canvas.drawCircle(ruleEndX - mSpaceLeft, ruleStartY, mLeftRadius, lineP);
        //画标尺刻度
        Paint markLineP = new Paint();
        markLineP.setColor(mColorMarkLine);
        markLineP.setStrokeWidth(mShortMarkWidth);
        markLineP.setTextSize(mTextSize);
        markLineP.setAntiAlias(true);
        float temp = markLineStartX;
        float longMarkLineLen = DisplayUtils.dp2px(5);// 大刻度线长度
        float middleMarkLineLen = DisplayUtils.dp2px(4);// 中刻度线长度
        float shortMarkLineLen = DisplayUtils.dp2px(2);// 小刻度线长度
        unitWidth = (markLineEndX - markLineStartX) / partCount; // 每一份的宽度
        // Draws 101 ticks for values 0–100, unitWidth apart. Multiples of 10 get long labelled
        // ticks, other multiples of 5 get medium ticks, and the rest get short ones: 35 is medium,
        // 40 is long and labelled "40". Tick 100 lands at 100/105 of the span.
        for (int i = 0; i <= 100; i++) {
            if (i % 5 == 0) {
                if (i % 10 == 0) { // i能被10整除的为大刻度线
                    // The stroke width is set in every branch because the same Paint is reused
                    // across iterations.
                    markLineP.setStrokeWidth(mLongMarkWidth);
                    // 长渲染
                    canvas.drawLine(temp,
                            ruleStartY - mBaseLineHeight / 2,
                            temp,
                            ruleStartY - longMarkLineLen - mBaseLineHeight / 2,
                            markLineP);
                    // 绘制数值
                    float textY = ruleStartY - longMarkLineLen - mBaseLineHeight / 2;
                    String text = i + "";
                    Rect bound = new Rect();
                    markLineP.getTextBounds(text, 0, text.length(), bound);
                    // Centres the number on its tick and lifts it 3 dp above the tick's top.
                    canvas.drawText(text, temp - bound.width() / 2, textY - DisplayUtils.dp2px(3), markLineP);
                } else {
                    markLineP.setStrokeWidth(mShortMarkWidth);
                    // 中渲染
                    canvas.drawLine(temp,
                            ruleStartY - mBaseLineHeight / 2,
                            temp,
                            ruleStartY - middleMarkLineLen - mBaseLineHeight / 2,
                            markLineP);
                }
            } else {
                markLineP.setStrokeWidth(mShortMarkWidth);
                // 小渲染
                canvas.drawLine(temp,
                        ruleStartY - mBaseLineHeight / 2,
                        temp,
                        ruleStartY - shortMarkLineLen - mBaseLineHeight / 2,
                        markLineP);
            }
            temp += unitWidth;
        }
    }

    private void drawCheckedLine(Canvas canvas) {
        // 防止出界
        if (leftCursorMiddleX <= markLineStartX) {
            leftCursorMiddleX = markLineStartX;
        }
        if (rightCursorMiddleX >= markLineEndX) {
            rightCursorMiddleX = markLineEndX;
        }
        //画横线
        Paint lineP = new Paint();
        lineP.setColor(mColorMain);
        lineP.setStrokeWidth(mBaseLineHeight);
        canvas.drawLine(leftCursorMiddleX, ruleStartY, rightCursorMiddleX, ruleStartY, lineP);
        // 左右半圆
        canvas.drawCircle(leftCursorMiddleX, ruleStartY, mLeftRadius, lineP);
        canvas.drawCircle(rightCursorMiddleX, ruleStartY, mLeftRadius, lineP);
    }

    // 绘制左游标
    private void drawLeftCursor(Canvas canvas, float left) {
        // 防止出界
        if (left <= markLineStartX) {
            left = markLineStartX;
        }
        // The left cursor stops spacingValue short of the end so the right cursor always has room
        // beside it.
        if(left >= markLineEndX - spacingValue){
            left = markLineEndX - spacingValue;
        }
        // Stores the clamped x so the getters, the touch handling and the next frame all see the
        // same position.
        leftCursorMiddleX = left;
        // The bitmap is shifted left by half of cursorWidth to centre it on the cursor x, and its
        // top sits at the baseline's top edge.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rule_cursor);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, leftCursorMiddleX - cursorWidth / 2, ruleStartY - mBaseLineHeight / 2, paint);
        // 绘制当前数值
        String str = getLeftCursorIntValue() + "万";
        Paint textPaint = new Paint();
        textPaint.setColor(mColorMarkLine);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtils.sp2px(12));
        Rect bound = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), bound);
        int textWidth = bound.width();
        int textHeight = bound.height();
        // The text baseline sits below the cursor bitmap, at cursorHeight plus the text height
        // plus 6 dp under ruleStartY.
        canvas.drawText(str, left - textWidth / 2, ruleStartY + cursorHeight + textHeight + DisplayUtils.dp2px(6), textPaint);
    }

    // 绘制右游标
    private void drawRightCursor(Canvas canvas, float right) {
        // 防止出界
        if(right <= markLineStartX + spacingValue){
            right = markLineStartX + spacingValue;
        }
        if(right >= markLineEndX){
            right = markLineEndX;
        }
        rightCursorMiddleX = right;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rule_cursor);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, rightCursorMiddleX - cursorWidth / 2, ruleStartY - mBaseLineHeight / 2, paint);
        // 绘制当前数值
        String str = getRightCursorIntValue() >= 100 ? "100万+" : (getRightCursorIntValue() + "万");
        Paint textPaint = new Paint();
        textPaint.setColor(mColorMarkLine);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtils.sp2px(12));
        Rect bound = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), bound);
        int textWidth = bound.width();
        int textHeight = bound.height();
        canvas.drawText(str, right - textWidth / 2, ruleStartY + cursorHeight + textHeight + DisplayUtils.dp2px(6), textPaint);
    }

    // 获取左游标浮点值
    public float getLeftCursorFloatValue() {
        // 防止出界
        if (leftCursorMiddleX <= markLineStartX) {
            leftCursorMiddleX = markLineStartX;
        }
        if (leftCursorMiddleX >= markLineEndX - spacingValue) {
            leftCursorMiddleX = markLineEndX - spacingValue;
        }
        float cursor2RuleSpace = leftCursorMiddleX - markLineStartX;
        // Gives the distance from the first tick in units: 155 px at 10 px per unit is 15.5.
        return cursor2RuleSpace / unitWidth;
    }

    // 获取左游标整数值
    public int getLeftCursorIntValue() {
        // Math.round rounds halves up, so 15.5 becomes 16.
        return Math.round(getLeftCursorFloatValue());
    }

    // 获取右游标浮点值
    public float getRightCursorFloatValue() {
        // 防止出界
        if(rightCursorMiddleX <= markLineStartX + spacingValue){
            // Uses the same limits as drawRightCursor, with the same write-back side effect as the
            // left getter.
            rightCursorMiddleX = markLineStartX + spacingValue;
        }
        if(rightCursorMiddleX >= markLineEndX){
            rightCursorMiddleX = markLineEndX;
        }
        float cursor2RuleSpace = rightCursorMiddleX - markLineStartX;
        return cursor2RuleSpace / unitWidth;
    }

    // 获取右游标整数值
    public int getRightCursorIntValue() {
        return Math.round(getRightCursorFloatValue());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Sent on every event so that a scrolling parent does not take over a drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    private float eventX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only MOVE and UP are handled; DOWN falls through, but returning true keeps the rest of
        // the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                eventX = event.getX();
                // 根据触点移动设置游标位置
                float juliMid = Math.abs(eventX - leftCursorMiddleX);
                float juliRight = Math.abs(eventX - rightCursorMiddleX);
                // Picks the cursor closer to the finger, and ties go to the left cursor. With left
                // at 100, right at 300 and the finger at 190, the distances are 90 and 110, so the
                // left cursor moves to 190. Both distances are computed before either move, so
                // exactly one branch runs.
                if (juliMid <= juliRight) {
                    leftCursorMiddleX = eventX;
                    if (rightCursorMiddleX - leftCursorMiddleX < spacingValue) { // 防止右游标跑到左侧
                        // If the moved cursor comes within spacingValue of the other one, the
                        // other is pushed along; range limits are applied later by the draw
                        // clamps.
                        rightCursorMiddleX = leftCursorMiddleX + spacingValue;
                    }
                }
                if (juliMid > juliRight) {
                    rightCursorMiddleX = eventX;
                    if (rightCursorMiddleX - leftCursorMiddleX < spacingValue) { // 防止左游标跑到右侧
                        leftCursorMiddleX = rightCursorMiddleX - spacingValue;
                    }
                }
                invalidate(); // 重绘图像
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // Values are reported, already clamped by the getters, only when the finger
                    // lifts, not on each move.
                    listener.onScaleEnd(getLeftCursorFloatValue(), getRightCursorFloatValue());
                }
                break;
        }
        return true;
    }

    // 设置左游标值
    public void setLeftCursorValue(float oValue) {
        // Recomputes unitWidth because a setter may run before the first draw; this relies on
        // onMeasure having set the span.
        unitWidth = (markLineEndX - markLineStartX) / partCount;
        // The value is in units: 30 at 10 px per unit puts the cursor 300 px past markLineStartX.
        // Out-of-range values are clamped by the getter call below and again when drawn.
        leftCursorMiddleX = markLineStartX + oValue * unitWidth;
        invalidate(); // 重绘图像
        if (listener != null) {
            // Unlike a drag, a setter notifies the listener at once with both current values.
            listener.onScaleEnd(getLeftCursorFloatValue(), getRightCursorFloatValue());
        }
    }

    // 设置右游标值
    public void setRightCursorValue(float nValue) {
        unitWidth = (markLineEndX - markLineStartX) / partCount;
        // Same unit conversion as setLeftCursorValue, applied to the right cursor.
        rightCursorMiddleX = markLineStartX + nValue * unitWidth;
        invalidate(); // 重绘图像
        if (listener != null) {
            listener.onScaleEnd(getLeftCursorFloatValue(), getRightCursorFloatValue());
        }
    }

    public interface OnScaleListener {

        /**
         * Both arguments are in scale units, not pixels; the right value can reach 105.
         */
        void onScaleEnd(float leftValue, float rightValue);
    }

    public void setListener(OnScaleListener listener) {
        this.listener = listener;
    }

}
