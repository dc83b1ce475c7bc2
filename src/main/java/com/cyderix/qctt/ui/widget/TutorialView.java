/*
 * Paints white only outside a rounded outline. This FrameLayout draws on its own hardware layer.
 * It fills itself white, then clears a rounded rectangle the size it was last measured to, so only
 * the four corner areas outside the 6dp arcs stay white. onMeasure records the size that onDraw
 * uses, so nothing is cleared until a measure pass gives a nonzero width and height. Children are
 * drawn after onDraw, on top of this.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyderix.qctt.util.DisplayUtils;

/**
 * 引导页遮罩
 */
public class TutorialView extends FrameLayout {

    //画笔
    private Paint mBackgroundPaint;
    //容器宽度
    private int parentWidth;
    //容器高度
    private int parentHeight;

    public TutorialView(@NonNull Context context) {
        super(context);
        init();
    }

    public TutorialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TutorialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TutorialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化
     * 允许执行onDraw，使用独立的图层绘制，并用PorterDuff.Mode.CLEAR抠掉图形
     */
    private void init() {
        //是否响应该View的绘图相关方法
        setWillNotDraw(false);
        //使用硬件图层，使Xfermode只作用于本View的离屏图层
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //初始化遮罩画笔
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        //抠掉形状
        mBackgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The white fill goes onto the view's layer first; the clear below then makes everything
        // inside the rounded rectangle transparent again, so the order of these two steps matters.
        canvas.drawColor(0xffffffff);//绘制白色底色
        //添加需要清除的地方
        if (parentWidth > 0 && parentHeight > 0)
            canvas.drawRoundRect(0, 0, parentWidth, parentHeight,
                    DisplayUtils.dp2px(6), DisplayUtils.dp2px(6), mBackgroundPaint);//抠掉圆角矩形
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size from the spec, not the final measured size; with an exact 300px spec the
        // cleared rectangle is 300px wide, and a zero size leaves onDraw drawing plain white.
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
