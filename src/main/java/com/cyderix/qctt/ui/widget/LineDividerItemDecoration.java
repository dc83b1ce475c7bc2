package com.cyderix.qctt.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Line between list items, drawn with the drawable given to setDrawable, across a vertical list
 * or down a horizontal one.
 */
public class LineDividerItemDecoration extends DividerItemDecoration {

    public LineDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
