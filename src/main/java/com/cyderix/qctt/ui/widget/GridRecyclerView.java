/*
 * Lets a `GridLayoutAnimationController` animate `RecyclerView` children by filling in grid row
 * and column parameters from the span count. This applies when an adapter is set and the layout
 * manager is a `GridLayoutManager`. Other cases fall back to the default handling.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager lm = getLayoutManager();
        if (getAdapter() != null && lm instanceof GridLayoutManager) {
            // The cast expects the params' existing animation parameters to be either null or the
            // grid kind.
            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            if (animationParams == null) {
                // If there are no animation parameters, create new once and attach them to
                // the LayoutParams.
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            // Next we prepare the animation parameters:
            final GridLayoutManager llm = (GridLayoutManager) lm;
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = llm.getSpanCount();
            // Integer division: 10 children over 3 spans gives 3 rows.
            animationParams.rowsCount = count / llm.getSpanCount();

            // Positions are counted back from the last child, so the last child always lands in
            // the last row and column. With 10 children and 3 spans, index 9 gives column 2, row
            // 2, and index 1 (inverted 8) gives column 0, row 0.
            final int invertedIndex = count - 1 - index;
            animationParams.column = animationParams.columnsCount - 1 - (invertedIndex % animationParams.columnsCount);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / animationParams.columnsCount;
        } else {
            // Pass the request up the hierarchy to let other types of
            // ViewGroup try to handle it.
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
