/*
 * A RecyclerView divider decoration that reserves no divider space after the list's last item,
 * keeping the standard offsets for every other item.
 */
package com.cyderix.qctt.ui.widget.xpopup.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List divider that leaves out the line after the last item.
 */
public class SmartDivider extends DividerItemDecoration {

    public SmartDivider(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With 5 items, the view at adapter position 4 matches. setEmpty zeroes all four sides, so
        // no gap is reserved below it.
        if (adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
