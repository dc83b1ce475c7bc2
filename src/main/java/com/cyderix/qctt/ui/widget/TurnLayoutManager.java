package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear list whose items follow an arc, like a dial turning at one edge: a circle of the given
 * radius sits at the gravity edge (START/END for a vertical list, TOP/BOTTOM for a horizontal
 * one) and shows peekDistance of itself; the item at the middle of the list is pushed out by
 * peekDistance and items farther from the middle curve back toward the edge. With rotate, items
 * also tilt along the arc.
 */
public class TurnLayoutManager extends LinearLayoutManager {

    private final int gravity;
    private final int radius;
    private final int peekDistance;
    private final boolean rotate;

    public TurnLayoutManager(Context context, int gravity, int orientation, int radius, int peekDistance, boolean rotate) {
        super(context, orientation, false);
        this.gravity = gravity;
        this.radius = radius;
        this.peekDistance = peekDistance;
        this.rotate = rotate;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        setChildOffsets();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        setChildOffsets();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        setChildOffsets();
        return scrolled;
    }

    private void setChildOffsets() {
        boolean vertical = getOrientation() == VERTICAL;
        boolean atStart = vertical
                ? (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.RIGHT
                : (gravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.BOTTOM;
        int middle = (vertical ? getHeight() : getWidth()) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int center = vertical ? (child.getTop() + child.getBottom()) / 2 : (child.getLeft() + child.getRight()) / 2;
            double d = Math.min(Math.abs(center - middle), radius);
            // Distance of the arc from the circle's center line, minus the hidden part of the circle.
            int offset = (int) (Math.sqrt((double) radius * radius - d * d)) - radius + peekDistance;
            if (vertical) {
                int left = atStart ? getPaddingLeft() + offset : getWidth() - getPaddingRight() - offset - child.getWidth();
                child.offsetLeftAndRight(left - child.getLeft());
            } else {
                int top = atStart ? getPaddingTop() + offset : getHeight() - getPaddingBottom() - offset - child.getHeight();
                child.offsetTopAndBottom(top - child.getTop());
            }
            if (rotate) {
                float angle = (float) Math.toDegrees(Math.asin((center - middle) / (double) Math.max(radius, Math.abs(center - middle))));
                child.setRotation(atStart == vertical ? -angle : angle);
            }
        }
    }
}
