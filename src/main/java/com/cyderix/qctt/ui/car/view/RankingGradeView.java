/*
 * Draws a same-class ranking bar: a horizontal strip split into one cell per model, with the given
 * model's cell highlighted and its name above it. initData sets the cell count, the 1-based cell
 * position and the score range, and asks for a draw. After a one-second delay it runs an 800 ms
 * animation that widens the grey min–max range until it covers 0 to 100, while a light overlay
 * with 0/100 labels fades out. onDraw draws nothing until initData has run. Only once the range
 * reaches exactly 0 and 100 does it paint over everything and draw the finished grid, highlight,
 * labels and name.
 */
package com.cyderix.qctt.ui.car.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.qctt.ui.car.entity.CarModelFraction;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.StringUtils;

/**
 * 同级车型 排名
 */

public class RankingGradeView extends View {
    /**
     * A sixth of the width left after a 100dp allowance; half of it is added as inset on each
     * side, so the bar runs from 20dp plus half this value to the screen width minus the same
     * amount.
     */
    private float configDivider = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(100)) / 6; //子配置间距
    private float barWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40) - configDivider; // 总宽度
    private float barHeight = DisplayUtils.dp2px(16); //bar高度
    private int backColor = Color.parseColor("#e6e6e6"); //背景颜色
    private float backStartX = DisplayUtils.dp2px(20) + configDivider / 2; //背景起始X坐标值
    private float backStartY = DisplayUtils.dp2px(40); //背景起始Y坐标值

    private int dividerColor = Color.WHITE; //分隔线颜色
    private int dividerWidth = DisplayUtils.dp2px(1); //分隔线宽度

    private int targetColor = Color.parseColor("#17abc1"); //目标颜色
    private int textColor = Color.parseColor("#3c3c3c"); //文本颜色

    private float moveX = backStartX; //位移值

    private boolean isStart = false; //是否开始绘制

    private float minValue; //最小值
    private float maxValue; //最大值
    /**
     * Distance of the starting minimum from 0 and of the starting maximum from 100; set once in
     * initData and used by the animation to choose which end to drive.
     */
    private float minDistance;
    private float maxDistance;
    /**
     * Runs from 0 to 255; the overlay is drawn with alpha 255 minus this, so it fades out as the
     * range grows.
     */
    private float alpha;  //透明度
    private String name; //名字

    /**
     * Ends of the fading overlay; the animation pushes them outward by up to one bar width on each
     * side.
     */
    private float backAnimatorStartX = backStartX; //背景动画起始
    private float backAnimatorEndX = backStartX + barWidth; //背景动画结束

    private int gridCount; //供多少格
    /**
     * 1-based cell index counted from the left; the best rank maps to the rightmost cell.
     */
    private int currentLocation; //当前格

    public RankingGradeView(Context context) {
        super(context);
    }

    public RankingGradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingGradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at 92dp whatever the parent allows; width takes the size from the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DisplayUtils.dp2px(92));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isStart == false) return;

        drawAnimator(canvas);
        drawTargetRange(canvas);
        // Exact float comparison: the finished layer appears only when the animation lands on
        // these end values, and until then only the overlay and range show. The white fill covers
        // what the two calls above drew.
        if (minValue == 0 && maxValue == 100) {
            Paint backPaint = new Paint();
            backPaint.setColor(Color.WHITE);
            canvas.drawPaint(backPaint);

            drawTargetText(canvas, backStartX, backStartX + barWidth);
            drawBack(canvas);
            drawDivider(canvas);
            drawTarget(canvas);
            drawName(canvas);
        }
    }

    private void drawAnimator(Canvas canvas) {
        Paint animatorPaint = new Paint();
        // alpha climbs to 255 during the animation, so the strip and its labels go from opaque to
        // invisible.
        animatorPaint.setARGB((int) (255 - alpha), 240, 240, 240);
        canvas.drawRect(backAnimatorStartX, backStartY, backAnimatorEndX, backStartY + barHeight, animatorPaint);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        textPaint.setARGB((int) (255 - alpha), 60, 60, 60);
        textPaint.setTextSize(DisplayUtils.sp2px(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textY = DisplayUtils.dp2px(75);
        canvas.drawText("0分", backAnimatorStartX, textY, textPaint);
        canvas.drawText("100分", backAnimatorEndX, textY, textPaint);
    }

    /**
     * 绘制底层
     *
     * @param canvas
     */
    private void drawTargetRange(Canvas canvas) {
        Paint backPaint = new Paint();
        backPaint.setColor(this.backColor);
        // Scores are percentages of the bar; e.g. min 30 and max 80 on a 300px bar starting at
        // x=50 fill from 140 to 290.
        float startX = backStartX + (minValue / 100) * barWidth;
        float stopX = backStartX + (maxValue / 100) * barWidth;
        canvas.drawRect(startX, backStartY, stopX, backStartY + barHeight, backPaint);
    }

    /**
     * 绘制范围文本
     * @param canvas
     * @param startX
     * @param stopX
     */
    private void drawTargetText(Canvas canvas, float startX, float stopX) {
        Paint textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint1.setColor(Color.parseColor("#6c6c6c"));
        textPaint1.setTextSize(DisplayUtils.sp2px(12));
        textPaint1.setTextAlign(Paint.Align.CENTER);
        Rect rect = new Rect();
        String minRangeText = "同级车最低";
        String maxRangeText = "同级车最高";
        textPaint1.getTextBounds(minRangeText, 0, minRangeText.length(), rect);
        int textWidth1 = rect.width();
        float startY = DisplayUtils.dp2px(75);
        // Both labels are placed with the measured width of the first one, putting its left edge
        // at 20dp and the second label mirrored against the right 20dp margin.
        canvas.drawText(minRangeText, DisplayUtils.dp2px(20) + textWidth1 / 2, startY, textPaint1);
        canvas.drawText(maxRangeText, DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(20) - textWidth1 / 2, startY, textPaint1);
    }

    /**
     * 绘制背景
     *
     * @param canvas
     */
    private void drawBack(Canvas canvas) {
        Paint backPaint = new Paint();
        backPaint.setColor(this.backColor);
        canvas.drawRect(backStartX, backStartY, backStartX + (barWidth), backStartY + barHeight, backPaint);
    }

    /**
     * 绘制分隔线
     *
     * @param canvas
     */
    private void drawDivider(Canvas canvas) {
        Paint dividerPaint = new Paint();
        dividerPaint.setColor(this.dividerColor);
        // gridCount cells share the bar with gridCount − 1 gaps; e.g. a 300px bar, 3px dividers
        // and 4 cells give cells of (300 − 9)/4 = 72.75px, with gaps at 72.75, 148.5 and 224.25
        // past backStartX.
        float btWidth = (barWidth - (dividerWidth * (gridCount - 1))) / gridCount;
        float startX;
        for (int i = 0; i < gridCount - 1; i++) {
            startX = backStartX + btWidth + (dividerWidth + btWidth) * i;
            canvas.drawRect(startX, backStartY, startX + dividerWidth, backStartY + barHeight, dividerPaint);
        }
    }

    private void drawTarget(Canvas canvas) {
        Paint targetPaint = new Paint();
        targetPaint.setColor(this.targetColor);
        float btWidth = (barWidth - (dividerWidth * (gridCount - 1))) / gridCount;
        // currentLocation is 1-based, so location 1 starts at backStartX and each later step moves
        // one cell plus one divider.
        moveX = backStartX + (dividerWidth + btWidth) * (currentLocation - 1);
        canvas.drawRect(moveX, backStartY, moveX + btWidth, backStartY + barHeight, targetPaint);
    }

    private void drawName(Canvas canvas) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DisplayUtils.sp2px(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        float cellWidth = (barWidth - dividerWidth * (gridCount - 1)) / gridCount;
        float startX = backStartX + (dividerWidth + cellWidth) * (currentLocation - 1);

        // Subtracting the mean of the font's top and bottom centres the glyph box on y = 23dp,
        // above the bar that starts at 40dp.
        float textCenterVerticalBaselineY = DisplayUtils.dp2px(23) - top / 2 - bottom / 2;//基线中间点的y轴计算公式
        float textCenterX = startX + cellWidth / 2;
        Rect rect = new Rect();
        textPaint.getTextBounds(name, 0, name.length(), rect);
        int width = rect.width();
        // Names in the left half (integer half, so with 5 cells locations 1–2) line up with the
        // cell's start and the rest with its end, so a name wider than its cell grows toward the
        // middle of the bar.
        if (currentLocation <= gridCount / 2) textCenterX = startX + width / 2;
        else if (currentLocation > gridCount / 2) textCenterX = startX + cellWidth - width / 2;
        canvas.drawText(name, textCenterX, textCenterVerticalBaselineY, textPaint);
    }

    /**
     * 初始化数据
     *
     * @param mData
     */
    public void initData(CarModelFraction mData, String name) {
        gridCount = StringUtils.parseInt(mData.getModelNum());
        // Rank 1 is placed in the last cell: with 10 models, rank 3 gives location 10 − 3 + 1 = 8.
        currentLocation = gridCount - StringUtils.parseInt(mData.getModelRank()) + 1;
        this.name = name;
        // Set before invalidate so the first frame already draws the unanimated range and overlay.
        isStart = true;
        this.minValue = mData.getMinScore();
        this.maxValue = mData.getMaxScore();
        this.minDistance = minValue - 0;
        this.maxDistance = 100 - maxValue;
        invalidate();

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread; the range stays still for one second before
        // animating.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ValueAnimator animator;
                // Drives whichever end is farther from its limit and moves the other end in
                // proportion, so both reach 0 and 100 together; e.g. min 30 and max 80 give
                // minDistance 30 and maxDistance 20, so minValue runs 30→0.
                if (minDistance >= maxDistance)animator = ValueAnimator.ofFloat(minDistance, 0);
                else animator = ValueAnimator.ofFloat(100 - maxDistance, 100);
                animator.setDuration(800);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float transY = (float) animation.getAnimatedValue();
                        float widthProgressRatio ;
                        if (minDistance >= maxDistance) {
                            minValue = transY;
                            // Progress from 0 to 1; with minDistance 30 and transY 15 it is 0.5,
                            // putting maxValue at 80 + 0.5 × 20 = 90. A zero minDistance counts as
                            // already complete.
                            widthProgressRatio = minDistance == 0 ? 1 : (minDistance - transY) / minDistance;
                            maxValue = 100 - maxDistance + widthProgressRatio * (maxDistance);
                        } else {
                            maxValue = transY;
                            // Progress is how far maxValue has moved from its start over the whole
                            // gap to 100; minValue shrinks toward 0 by the same fraction.
                            widthProgressRatio = (transY - (100 - maxDistance)) / maxDistance;
                            minValue = minDistance - (minDistance * widthProgressRatio);
                        }
                        alpha = 255 * widthProgressRatio;
                        // At full progress the overlay reaches one bar width past each end while
                        // its alpha drops to zero.
                        backAnimatorStartX = backStartX - barWidth * widthProgressRatio;
                        backAnimatorEndX = backStartX + barWidth + barWidth * widthProgressRatio;
                        invalidate();
                    }
                });
                animator.start();
            }
        }, 1000);
    }
}
