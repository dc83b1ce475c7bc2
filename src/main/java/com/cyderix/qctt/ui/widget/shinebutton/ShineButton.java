package com.cyderix.qctt.ui.widget.shinebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;

/**
 * Praise/collect icon with a checked state: checked, it is tinted in the app colour (and is
 * selected, for selector drawables); checking it with animation pops the icon and sends a ring
 * of sparks out of it. Its owner sets the state; a tap alone does not change it.
 */
public class ShineButton extends AppCompatImageView {

    private static final int SHINE_COUNT = 8;

    private boolean checked;
    private final int normalColor = Color.parseColor("#999999");
    private final int checkedColor;
    private final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float shineProgress = 1f;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkedColor = ContextCompat.getColor(context, R.color.app_main_color);
        shinePaint.setColor(checkedColor);
        applyState();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false, false);
    }

    /**
     * @param anim     play the pop and sparks (only when checking)
     * @param callBack kept for the callers' signature; the owner reacts to its own clicks
     */
    public void setChecked(boolean checked, boolean anim, boolean callBack) {
        this.checked = checked;
        applyState();
        if (checked && anim) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shineProgress = (float) animation.getAnimatedValue();
                    float scale = 1f + 0.3f * (float) Math.sin(Math.PI * shineProgress);
                    setScaleX(scale);
                    setScaleY(scale);
                    invalidate();
                }
            });
            animator.start();
        }
    }

    private void applyState() {
        setSelected(checked);
        setColorFilter(checked ? checkedColor : normalColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shineProgress < 1f) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(cx, cy) * (0.6f + 0.4f * shineProgress);
            shinePaint.setAlpha((int) (255 * (1 - shineProgress)));
            for (int i = 0; i < SHINE_COUNT; i++) {
                double angle = 2 * Math.PI * i / SHINE_COUNT;
                canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                        Math.max(cx, cy) * 0.08f, shinePaint);
            }
        }
    }
}
