/*
 * Wraps a five-column grid RecyclerView from the horizontal share layout. The grid is set up at
 * construction. initData later installs a LongImageShareAdapter, whose item clicks pass through
 * LongImageShareItemClickImpl2 to the supplied index listener.
 */
package com.cyderix.qctt.ui.widget.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.share.adapter.LongImageShareAdapter;
import com.cyderix.qctt.ui.widget.share.listener.LongImageShareItemClickImpl2;
import com.cyderix.qctt.ui.widget.share.listener.OnGetShareIndexListener;

public class ShareLongImageMenu extends FrameLayout {
    private Context context;
    private RecyclerView mRecyclerView;

    public ShareLongImageMenu(Context context) {
        super(context);
        init(context);
    }

    public ShareLongImageMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareLongImageMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.dialog_share_view_horizontal, this);
        mRecyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Until this runs, the grid has no adapter and shows no items. Each call builds a new adapter
     * and replaces the previous one.
     */
    public void initData(OnGetShareIndexListener imageListener) {
        LongImageShareAdapter adapter = new LongImageShareAdapter(context, new LongImageShareItemClickImpl2(imageListener));
        mRecyclerView.setAdapter(adapter);
    }
}
