/*
 * A RecyclerView that lays out every row at full height and reports that it cannot scroll
 * vertically, so an enclosing scrolling container does all the scrolling.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述   禁止滑动的列表
 */
public class InnerRecyclerView extends RecyclerView {

    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An UNSPECIFIED height spec lets the layout manager measure all children without a cap, so
     * the view's height becomes the sum of its rows.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 高度不受限制，展示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthSpec, expandSpec);
    }

    @Override
    public boolean canScrollVertically(int y) {
        return false;
    }
}
