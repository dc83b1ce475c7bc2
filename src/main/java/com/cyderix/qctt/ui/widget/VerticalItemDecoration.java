/*
 * Spaces RecyclerView items vertically: every item gets space pixels below it, and only the item
 * at layout position 0 also gets a top gap, either top or, when top is left at -1, space.
 */
package com.cyderix.qctt.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private int space;//item底部间距px

    private int top = -1;//若设置，头单独处理: (-1表示未设置，使用space作为头顶间距)

    public VerticalItemDecoration(int space) {
        this.space = space;
    }

    public VerticalItemDecoration(int top, int space) {
        this.top = top;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == 0) {
            // With (8, 16) the first item gets 8 above and 16 below; with (16) alone it gets 16 on
            // both sides.
            if (top != -1) {
                outRect.top = top;
            } else {
                outRect.top = space;
            }
        } else {
            outRect.top = 0;
        }
        outRect.bottom = space;
    }
}
