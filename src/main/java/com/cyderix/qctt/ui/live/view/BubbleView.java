/*
 * Overlays praise-heart bubbles that float up the view. setDefaultDrawableList must run first to
 * fill the drawable list; until then both startAnimation calls return without effect. Each call
 * adds a new ImageView child and moves it over three seconds along a cubic Bézier curve, from the
 * bottom centre to a random x on the top edge, while it fades. The child is removed when its
 * animation ends, so several bubbles can overlap.
 */
package com.cyderix.qctt.ui.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 直播点赞气泡：each bubble rises from the bottom centre along a random curve and fades out.
 */
public class BubbleView extends RelativeLayout {

    /**
     * Each entry tints one copy of the heart, so the number of entries sets how many drawables
     * exist and the range of the type index.
     */
    private static final int[] COLORS = {0xFFFF5A5F, 0xFFFFB400, 0xFF00C7E5, 0xFF8BC34A};
    private final List<Drawable> drawableList = new ArrayList<>();
    private final Random random = new Random();

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Four bubbles: the praise heart in four colours.
     */
    public void setDefaultDrawableList() {
        // Clearing first makes repeated calls replace the list rather than grow it.
        drawableList.clear();
        for (int color : COLORS) {
            // mutate gives each copy its own state, so a colour filter on one copy does not tint
            // the others loaded from the same resource.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_praise_selected).mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawableList.add(drawable);
        }
    }

    public void startAnimation(int width, int height) {
        if (!drawableList.isEmpty()) {
            // The index is chosen uniformly from 0 to size − 1.
            startAnimation(width, height, random.nextInt(drawableList.size()));
        }
    }

    /**
     * @param type index of the bubble drawable
     */
    public void startAnimation(final int width, final int height, int type) {
        // A view that is not yet measured, or has zero size, has no path to draw on, so nothing is
        // added.
        if (drawableList.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        // The type is wrapped with a modulo and must be non-negative. For example, type 6 with
        // four drawables picks index 2.
        Drawable drawable = drawableList.get(type % drawableList.size());
        final int w = drawable.getIntrinsicWidth();
        final int h = drawable.getIntrinsicHeight();
        final ImageView bubble = new ImageView(getContext());
        bubble.setImageDrawable(drawable);
        // WRAP_CONTENT keeps the drawable's own size. The position comes only from setX and setY,
        // not from layout rules.
        addView(bubble, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Cubic Bezier from the bottom centre to a random point on the top edge.
        final float x0 = (width - w) / 2f, y0 = height - h;
        // The control points take a random x in [0, width − w). Math.max keeps the bound for
        // nextInt at 1 or more when the bubble is as wide as the view. The y values are fixed at
        // two thirds and one third of the height. For example, width 300 and w 60 give x from 0 to
        // 239.
        final float x1 = random.nextInt(Math.max(1, width - w)), y1 = height * 2 / 3f;
        final float x2 = random.nextInt(Math.max(1, width - w)), y2 = height / 3f;
        final float x3 = random.nextInt(Math.max(1, width - w)), y3 = 0;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // This is the Bernstein form, so t = 0 gives (x0, y0) and t = 1 gives (x3, y3). At
                // t = 0.5 the four points are weighted 1/8, 3/8, 3/8 and 1/8.
                bubble.setX(u * u * u * x0 + 3 * u * u * t * x1 + 3 * u * t * t * x2 + t * t * t * x3);
                bubble.setY(u * u * u * y0 + 3 * u * u * t * y1 + 3 * u * t * t * y2 + t * t * t * y3);
                // Opacity falls linearly from 1 to 0 as t goes from 0 to 1.
                bubble.setAlpha(u);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished bubble stops dead children from piling up in the layout.
                removeView(bubble);
            }
        });
        animator.start();
    }
}
