/*
 * Pads only the ends of a list: the first item gets left space, the last item right space, and all
 * others none. A single item gets both.
 */
package com.cyderix.qctt.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderFooterItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    public HeaderFooterItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {

        // 第一个条目距离父容器左边距
        if (parent.getChildLayoutPosition(view) == 0) {
            rect.left = space;
        } else {
            rect.left = 0;
        }

        // 最后一个条目距离父容器右边距
        if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
            rect.right = space;
        } else {
            rect.right = 0;
        }
    }
}
