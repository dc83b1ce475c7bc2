/*
 * Draws a row of vertical score bars, one per ConfigureScore, over a grey baseline with each
 * item's name below. initData copies a non-empty list into the view's own list and asks for a
 * redraw. onDraw then works out the horizontal spacing from the screen width and item count. It
 * draws, in order, the baseline, a full-height background bar per item, a gradient bar whose
 * height is the item's value as a percentage of the full height, and the labels.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.qctt.ui.car.entity.ConfigureScore;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车模块总分
 */

public class ScoreChartView extends View {
    private int barWidth = DisplayUtils.dp2px(10); //柱子宽度
    private int barHeight = DisplayUtils.dp2px(130); //柱子全部高度
    private int startX = DisplayUtils.dp2px(20); //起始间距
    private int stopX = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(20); //结束间距
    private int allWidth; //所有宽度
    private int baseLineHeight = DisplayUtils.dp2px(2); //底层高度
    private int baseLineColor = Color.parseColor("#dcdcdc"); //底层颜色
    private int baseRectStartColor = Color.parseColor("#f0f0f0"); //底矩形起始颜色
    private int baseRectEndColor = Color.parseColor("#f0f0f0"); //底矩形结束颜色
    private int targetRectStartColor = Color.parseColor("#00d2c4"); //达成目标起始颜色
    private int targetRectEndColor = Color.parseColor("#0562ca"); //达成目标结束颜色
    private float barDivider; //柱的间隔
    private List<ConfigureScore> dataList = new ArrayList<>(); //数据集
    private int textColor = Color.parseColor("#128db3"); //文字颜色

    public ScoreChartView(Context context) {
        super(context);
    }

    public ScoreChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero height from the spec falls back to 163dp, room for the 130dp bars, the 2dp
        // baseline and the label row below.
        if (height == 0) height = DisplayUtils.dp2px(163);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (dataList == null || dataList.size() <= 0) return;
        allWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40);
        // Integer arithmetic: each item gets a slot of barWidth + barDivider with its bar centred
        // in it; e.g. 320px of width, 4 items and 10px bars give (320 − 40)/4 = 70, so with startX
        // at 20px the bars start at 55, 135, 215 and 295.
        barDivider = (allWidth - dataList.size() * barWidth) / dataList.size();
        drawDownLine(canvas);
        drawBaseChart(canvas);
        drawTargetChart(canvas);
        drawName(canvas);
    }

    private void drawDownLine(Canvas canvas) {
        Paint baseLinePaint = new Paint();
        baseLinePaint.setColor(baseLineColor);
        canvas.drawRect(startX, barHeight, stopX, barHeight + baseLineHeight, baseLinePaint);
    }

    /**
     * 绘制底色矩形
     *
     * @param canvas
     */
    private void drawBaseChart(Canvas canvas) {
        Paint basePaint = new Paint();
        basePaint.setShader(new LinearGradient
                (0, 0, 0, barHeight, baseRectStartColor, baseRectEndColor, Shader.TileMode.CLAMP));
        for (int i = 0; i < dataList.size(); i++) {
            float l = startX + barDivider / 2 + (barWidth + barDivider) * i;
            canvas.drawRect(l, 0, l + barWidth, barHeight, basePaint);
        }
    }

    /**
     * 绘制目标矩形
     *
     * @param canvas
     */
    private void drawTargetChart(Canvas canvas) {
        Paint targetPorint = new Paint();
        for (int i = 0; i < dataList.size(); i++) {
            float distance;
            ConfigureScore mDataItem = dataList.get(i);
            // Value is read as a percentage of the full height, measured up from the baseline;
            // e.g. 50 on a 130px bar fills 65px, from y = 65 down to 130.
            distance = barHeight * (mDataItem.getValue() / 100f);
            // A new gradient per bar spans only its filled part, so every bar shows the whole
            // colour sweep from its top to the baseline whatever its height.
            targetPorint.setShader(new LinearGradient
                    (0, barHeight - distance, 0, barHeight, targetRectStartColor, targetRectEndColor, Shader.TileMode.CLAMP));
            float l = startX + barDivider / 2 + (barWidth + barDivider) * i;
            canvas.drawRect(l, barHeight - distance, l + barWidth, barHeight, targetPorint);
        }
    }

    /**
     * 绘制名称
     *
     * @param canvas
     */
    private void drawName(Canvas canvas) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DisplayUtils.sp2px(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        for (int i = 0; i < dataList.size(); i++) {
            ConfigureScore mData = dataList.get(i);
            // Centres the text vertically 22dp below the bottom edge of the baseline.
            float textCenterVerticalBaselineY = barHeight + baseLineHeight + DisplayUtils.dp2px(22) - top / 2 - bottom / 2;//基线中间点的y轴计算公式

            // 25dp is the 20dp start plus half of the 10dp bar, so each name is centred under its
            // bar.
            float textCenterX = DisplayUtils.dp2px(25) + barDivider / 2 + (barWidth + barDivider) * i;
            canvas.drawText(mData.getName(), textCenterX, textCenterVerticalBaselineY, textPaint);
        }
    }

    /**
     * 初始化数据
     * @param list 数据源
     */
    public void initData(List<ConfigureScore> list) {
        // A null or empty list is ignored and the previous bars stay on screen; otherwise the
        // items are copied into dataList, so later adds or removals on the caller's list don't
        // change the chart.
        if(list != null && list.size() > 0){
            dataList.clear();
            dataList.addAll(list);
            invalidate(); // 重绘View
        }
    }
}
