/*
 * Hosts a horizontal share menu. Every constructor goes through init, which inflates the layout
 * and gives the RecyclerView a four-column grid. initData then attaches an adapter whose item
 * clicks are wrapped in LongImageShareItemClickImpl2 around the caller's listener. Until initData
 * runs, the grid has no adapter and shows nothing.
 */
package com.cyderix.qctt.ui.widget.share;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.share.adapter.LongImageShareAdapter4Car;
import com.cyderix.qctt.ui.widget.share.listener.LongImageShareItemClickImpl2;
import com.cyderix.qctt.ui.widget.share.listener.OnGetShareIndexListener;

public class ShareLongImageMenu4Car extends FrameLayout {
    private RecyclerView mRecyclerView;
    private Context context;


    public ShareLongImageMenu4Car(Context context) {
        super(context);
        init(context);
    }

    public ShareLongImageMenu4Car(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareLongImageMenu4Car(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        inflate(context, R.layout.dialog_share_view_horizontal, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four columns match the four share targets the adapter supplies, so they all fit in one
        // row.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * Each call replaces any earlier adapter with a fresh one.
     */
    public void initData(OnGetShareIndexListener listener) {
        mRecyclerView.setAdapter(new LongImageShareAdapter4Car(context, new LongImageShareItemClickImpl2(listener)));
    }

}
