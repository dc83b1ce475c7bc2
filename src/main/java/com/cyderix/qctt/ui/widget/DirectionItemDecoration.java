/*
 * Gives every item in a RecyclerView the same four insets, fixed at construction, around its
 * bounds.
 */
package com.cyderix.qctt.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Insets each item by the space given for each direction: left, right, top, bottom.
 */
public class DirectionItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public DirectionItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets of neighbours add up, so in a vertical list with top 8 and bottom 8 two
        // adjacent items sit 16 apart.
        outRect.set(left, top, right, bottom);
    }
}
