package com.cyderix.qctt.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item the same insets. With (horizontal, vertical), neighbours end up that far
 * apart (half on each side); with (left, right, top, bottom), each side gets the value given.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public SpacingItemDecoration(int horizontal, int vertical) {
        this(horizontal / 2, horizontal / 2, vertical / 2, vertical / 2);
    }

    public SpacingItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
