/*
 * Hosts a RecyclerView from the horizontal share layout; its grid and adapter are created only in
 * initData. The column count depends on the position argument. position is also passed to
 * SimpleLongImageShareAdapter together with the LongImageView and the share data.
 */
package com.cyderix.qctt.ui.widget.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.share.adapter.SimpleLongImageShareAdapter;

public class SimpleShareLongImageMenu extends FrameLayout {
    private Context context;
    private RecyclerView mRecyclerView;

    public SimpleShareLongImageMenu(Context context) {
        super(context);
        init(context);
    }

    public SimpleShareLongImageMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleShareLongImageMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.dialog_share_view_horizontal, this);
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    public void initData(LongImageView longImageView, ShareInfoBean shareInfo, int position) {
        // Position 0 gives 5 columns and any other value gives 4; for example, position 2 yields a
        // 4-column grid. The layout manager is replaced on each call, so the view shows no grid
        // until initData runs.
        int spanCount = (position != 0 ? 4 : 5);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        SimpleLongImageShareAdapter adapter = new SimpleLongImageShareAdapter(context, longImageView, shareInfo, position);
        mRecyclerView.setAdapter(adapter);
    }
}
