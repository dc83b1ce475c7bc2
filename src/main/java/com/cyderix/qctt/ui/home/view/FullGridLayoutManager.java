package com.cyderix.qctt.ui.home.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager whose vertical scrolling can be switched off, for a grid laid out in full
 * inside a scrolling page.
 */
public class FullGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnable = true;

    public FullGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnable && super.canScrollVertically();
    }
}
