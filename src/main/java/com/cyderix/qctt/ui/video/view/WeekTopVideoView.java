/*
 * A frame layout holding one horizontally laid-out RecyclerView of weekly top video items. `init`
 * inflates the layout and binds a `WeekTopAdapter` to a list the view owns. `setData` refills that
 * list and shows the view, or hides it when there is nothing to show.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.adapter.WeekTopAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeekTopVideoView extends FrameLayout {
    private RecyclerView mRecyclerView;
    private WeekTopAdapter mAdapter;
    /**
     * The same list object is given to the adapter, so clearing and refilling it is enough for
     * `notifyDataSetChanged` to show new items.
     */
    private List<CommonNewsEntity> dataList = new ArrayList<>();

    public WeekTopVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WeekTopVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeekTopVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_week_top, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(context);
        // Items run left to right rather than stacked.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new WeekTopAdapter(context, dataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Null or empty input hides the view without clearing the old items. Any non-empty list
     * replaces the contents and shows the view.
     */
    public void setData(List<CommonNewsEntity> list) {
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            dataList.clear();
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }
}
