/*
 * Supplies horizontal gaps between the items of a RecyclerView: each item gets space on its right,
 * and the first item's left and the last item's right get their own edge insets.
 */
package com.cyderix.qctt.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The value -1 marks left and right as unset, and each one then falls back to another value.
     */
    private int left = -1;
    private int right = -1;
    private int space;

    public HorizontalItemDecoration(int space) {
        this.space = space;
    }

    public HorizontalItemDecoration(int left, int space) {
        this.left = left;
        this.space = space;
    }

    public HorizontalItemDecoration(int left, int space, int right) {
        this.left = left;
        this.space = space;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //如果是第一个view
        if (parent.getChildLayoutPosition(view) == 0) {
            if (left != -1) {
                outRect.left = left;
            } else {
                outRect.left = space;
            }
        } else {
            outRect.left = 0;
        }
        // The last item's right inset falls back from right to left to space. With new
        // HorizontalItemDecoration(16, 8), the first item gets 16 on the left, each gap is 8, and
        // the last item gets 16 on the right. A lone item matches both checks.
        if (parent.getChildLayoutPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            if (right != -1) {
                outRect.right = right;
            } else if (left != -1) {
                outRect.right = left;
            } else {
                outRect.right = space;
            }
        } else {
            outRect.right = space;
        }
    }
}
