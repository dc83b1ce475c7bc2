/*
 * Lays out share targets in a seven-column grid inside the video-land share layout, with dp-based
 * spacing around each item. The grid and decoration are set up at construction. initData then
 * installs a SimpleShareAdapter, whose clicks go to an OnSimpleShareItemClickListener carrying the
 * dialog and the share data.
 */
package com.cyderix.qctt.ui.widget.share;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.SpacingItemDecoration;
import com.cyderix.qctt.ui.widget.share.adapter.SimpleShareAdapter;
import com.cyderix.qctt.ui.widget.share.listener.OnSimpleShareItemClickListener;
import com.cyderix.qctt.util.DisplayUtils;

public class VideoLandShareView extends FrameLayout {
    private Context context;
    private RecyclerView mRecyclerView;

    public VideoLandShareView(Context context) {
        super(context);
        init(context);
    }

    public VideoLandShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoLandShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.dialog_video_land_share_view, this);
        mRecyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7);
        // All four spacing values are given in dp and converted to pixels, 20 dp for the first two
        // and 15 dp for the last two, so the gaps look the same across screen densities.
        SpacingItemDecoration decoration = new SpacingItemDecoration(DisplayUtils.dp2px(20), DisplayUtils.dp2px(20), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public void initData(Dialog dialog, ShareInfoBean shareInfo) {
        if (mRecyclerView != null) {
            // Uses the adapter's int constructor with the value 1, where ShareView passes a
            // boolean instead. Each call builds a new adapter and replaces the previous one.
            SimpleShareAdapter adapter = new SimpleShareAdapter(context, 1, new OnSimpleShareItemClickListener(context, dialog, shareInfo));
            mRecyclerView.setAdapter(adapter);
        }
    }
}
