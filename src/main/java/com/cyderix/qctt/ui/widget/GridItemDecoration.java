/*
 * Gives every grid item the same fixed space on its right and top, with left and bottom left at
 * zero.
 */
package com.cyderix.qctt.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontal;
    private int vertical;
    public GridItemDecoration(int horizontalSpace, int verticalSapce) {
        this.horizontal = horizontalSpace;
        this.vertical = verticalSapce;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets ignore position, so the last column also gets right space and the first row top
        // space.
        outRect.right = horizontal;

        outRect.top = vertical;
    }
}
