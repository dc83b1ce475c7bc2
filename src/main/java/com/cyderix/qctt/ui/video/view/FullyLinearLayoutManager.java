package com.cyderix.qctt.ui.video.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager that lays out every item, so a wrap_content list inside a scrolling page
 * takes its full size (RecyclerView's auto-measure does the measuring).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
